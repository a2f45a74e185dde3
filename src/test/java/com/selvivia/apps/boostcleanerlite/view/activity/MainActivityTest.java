/*
 * Exercises the main screen's navigation after fixed device readings are set. Drawer rows 1 to 3
 * start Boost, the CPU cooler and About; the bottom bar's three items swap the fragment in the
 * container; and back from the home tab finishes the activity. After each action the main looper
 * is idled for zero time, so posted work such as fragment transactions runs before the checks.
 * Started screens are read from Robolectric's record of started intents, not launched, except
 * About, which is built to test it.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.Gravity;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.Device;
import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.view.fragment.AdvancedFragment;
import com.selvivia.apps.boostcleanerlite.view.fragment.DeviceInfoFragment;
import com.selvivia.apps.boostcleanerlite.view.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen: the drawer opens Boost, CPU Cooler and About, the bottom bar swaps the tabs,
 * and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Device.set(BatteryManager.BATTERY_STATUS_DISCHARGING);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent clickDrawerItem(int position) {
        // The drawer is opened without animation and the looper idled so its list lays out;
        // findViewHolderForAdapterPosition finds only rows that are laid out.
        main.drawer.getDrawerLayout().openDrawer(Gravity.START, false);
        Device.idle(0);
        main.drawer.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.idle(0);
        // getNextStartedActivity takes the intent off the record, so each call sees only the start
        // caused by this click.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerOpensEachScreen() {
        assertEquals(BoostActivity.class.getName(), clickDrawerItem(1).getComponent().getClassName());
        assertEquals(CpuCoolerActivity.class.getName(), clickDrawerItem(2).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickDrawerItem(3).getComponent().getClassName());
    }

    @Test
    public void bottomBarSwapsTabsAndBackCloses() {
        assertTrue(main.getFragmentManager().findFragmentById(R.id.flContainer) instanceof MainFragment);
        // Clicking the item's view triggers the bottom bar's selection; idle(0) lets the fragment
        // replacement run before the container is checked.
        main.bottomNavigationView.findViewById(R.id.action_advanced).performClick();
        Device.idle(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.flContainer) instanceof AdvancedFragment);
        main.bottomNavigationView.findViewById(R.id.action_info).performClick();
        Device.idle(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.flContainer) instanceof DeviceInfoFragment);
        main.bottomNavigationView.findViewById(R.id.action_home).performClick();
        Device.idle(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.flContainer) instanceof MainFragment);

        // Back on the home tab closes the activity instead of stepping back through the tabs.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndBackCloses() {
        // The About screen is built from the drawer's own intent; its version text must match the
        // app's installed versionName.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, clickDrawerItem(3)).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.ivBack).performClick();
        assertTrue(about.isFinishing());
    }
}
