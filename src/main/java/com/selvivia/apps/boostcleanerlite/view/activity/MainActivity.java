/*
 * Hosts the main screen: a navigation drawer that opens the Boost, CPU Cooler and About
 * activities, and a bottom navigation bar that swaps three fragments through
 * BaseActivity.loadNewFragment. onCreate runs in a fixed order. The toolbar is shown first because
 * the drawer attaches to getToolbar(). Views are bound before setViews puts listeners on them. The
 * home fragment is loaded last as the starting content. Each fragment load is keyed by one of the
 * tag constants.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.view.activity.base.BaseActivity;
import com.selvivia.apps.boostcleanerlite.view.fragment.AdvancedFragment;
import com.selvivia.apps.boostcleanerlite.view.fragment.DeviceInfoFragment;
import com.selvivia.apps.boostcleanerlite.view.fragment.MainFragment;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class MainActivity extends BaseActivity {



    /**
     * Tags passed to loadNewFragment. The device-info tag is also used to find an existing
     * fragment so it can be reused.
     */
    static final String MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT_TAG";
    static final String ADVANCED_FRAGMENT_TAG = "ADVANCED_FRAGMENT_TAG";
    static final String DEVICE_INFO_FRAGMENT_TAG = "DEVICE_INFO_FRAGMENT_TAG";

    BottomNavigationView bottomNavigationView;

    /**
     * Kept as a field because the click listener is attached after build().
     */
    Drawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolbar();

        bindViews();

        setViews();

        addMainFragment();

    }

    private void bindViews() {
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.bnvNavigation);
    }



    /**
     * Builds a header that shows the app name and icon on white, with the profile selection list
     * turned off. It then builds the drawer with three items and wires up both navigation
     * listeners.
     */
    private void setViews() {

        //Create the AccountHeader
        AccountHeader accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(false)
                .withTextColor(getResources().getColor(R.color.colorPrimary))
                .withHeaderBackground(new ColorDrawable(getResources().getColor(R.color.white)))
                .addProfiles(
                        new ProfileDrawerItem().withName(getResources().getString(R.string.app_name)).withIcon(getResources().getDrawable(R.drawable.ic_launcher_hd))
                )
                .build();

        //create the drawer and remember the `Drawer` result object
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(accountHeader)
                .withToolbar(getToolbar())
                .withTranslucentStatusBar(true)
                .withActionBarDrawerToggle(true)
                .withSelectedItem(-1)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Boost").withIcon(R.drawable.ic_boost).withTag(1)
                                .withTextColorRes(R.color.textPrimary)
                                .withSelectedTextColorRes(R.color.colorPrimary).withSelectedIconColorRes(R.color.colorPrimary),
                        new PrimaryDrawerItem().withName("CPU Cooler").withIcon(R.drawable.ic_cpu).withTag(2)
                                .withTextColorRes(R.color.textPrimary)
                                .withSelectedTextColorRes(R.color.colorPrimary).withSelectedIconColorRes(R.color.colorPrimary),
                        new PrimaryDrawerItem().withName("About").withIcon(R.drawable.ic_info).withTag(3)
                                .withTextColorRes(R.color.textPrimary)
                                .withSelectedTextColorRes(R.color.colorPrimary).withSelectedIconColorRes(R.color.colorPrimary)

                )
                .build();

        // Switches on position rather than on the item tags. The cases assume that, with the
        // account header in place, the three items sit at positions 1, 2 and 3 in the order they
        // were added. Reordering or inserting items means updating these cases; any other position
        // does nothing.
        drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                switch (position) {
                    case 1:
                        Intent intent1 = new Intent(MainActivity.this, BoostActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(MainActivity.this, CpuCoolerActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(MainActivity.this, AboutActivity.class);
                        startActivity(intent3);
                        break;
                }

                // Returning false leaves the click unconsumed, so the drawer library applies its
                // default handling after the activity is started.
                return false;
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Home and Advanced build a new fragment on every selection, including reselecting
                // the current item. Info first looks for an existing fragment under its tag and
                // reuses it, and it is the only case that passes true.
                switch (item.getItemId()) {
                    case R.id.action_home:
                        MainFragment mainFragment = MainFragment.newInstance();
                        loadNewFragment(mainFragment, false, MAIN_FRAGMENT_TAG);
                        break;
                    case R.id.action_advanced:
                        AdvancedFragment advancedFragment = AdvancedFragment.newInstance();
                        loadNewFragment(advancedFragment, false, ADVANCED_FRAGMENT_TAG);
                        break;
                    case R.id.action_info:
                        Fragment deviceInfoFragment = getFragmentManager().findFragmentByTag(DEVICE_INFO_FRAGMENT_TAG);
                        if (deviceInfoFragment == null) {
                            deviceInfoFragment = DeviceInfoFragment.newInstance();
                        }
                        loadNewFragment(deviceInfoFragment, true, DEVICE_INFO_FRAGMENT_TAG);
                        break;
                }
                // true tells BottomNavigationView to show the tapped item as selected; unmatched
                // ids also return true.
                return true;
            }
        });

    }

    /**
     * Back closes the activity directly without calling super. Earlier fragments are not stepped
     * back through, and an open drawer is not closed first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Uses the same fragment type, flag and tag as the Home bottom item, so the initial state
     * matches selecting Home.
     */
    private void addMainFragment() {
        MainFragment mainFragment = MainFragment.newInstance();
        loadNewFragment(mainFragment, false, MAIN_FRAGMENT_TAG);
    }

}
