/*
 * Opens the main screen on the advanced tab and checks that the Boost and CPU cooler cards start
 * their screens only after the ripple delay. Nothing is started right after the click, and the
 * start appears once the main looper's clock has run on by ripple_duration.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.BatteryManager;

import com.selvivia.apps.boostcleanerlite.Device;
import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.view.activity.BoostActivity;
import com.selvivia.apps.boostcleanerlite.view.activity.CpuCoolerActivity;
import com.selvivia.apps.boostcleanerlite.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The advanced tab: after the ripple, its cards open Boost and the CPU cooler.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedFragmentTest {

    @Test
    public void cardsOpenBoostAndCpuCoolerAfterRipple() {
        Device.set(BatteryManager.BATTERY_STATUS_DISCHARGING);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_advanced).performClick();
        Device.idle(0);
        int ripple = main.getResources().getInteger(R.integer.ripple_duration);

        main.findViewById(R.id.cvBoost).performClick();
        // A null here shows that the start waits for the ripple rather than happening on the
        // click.
        assertNull(shadowOf(main).getNextStartedActivity());
        Device.idle(ripple);
        assertEquals(BoostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Boost's intent has already been taken off the record, so the next one read must be the
        // cooler's.
        main.findViewById(R.id.cvCpuCooler).performClick();
        Device.idle(ripple);
        assertEquals(CpuCoolerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
