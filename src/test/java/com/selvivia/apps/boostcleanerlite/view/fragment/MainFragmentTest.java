/*
 * Robolectric tests of the home fragment in MainActivity. openHome fixes the battery status and
 * the stored cool_time before setup, so the fragment reads both values as it is created, and then
 * lets the arcs animate to their readings. The temperature checks read the fragment's private
 * fields by reflection and expect a base of 33 to 36, with bounds of 31 and 40, all moved by the
 * same shift.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.selvivia.apps.boostcleanerlite.Device;
import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.view.activity.BoostActivity;
import com.selvivia.apps.boostcleanerlite.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The home tab: storage, memory and temperature arcs, and the boost text.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private Activity openHome(int batteryStatus, long coolAgeMillis) {
        Device.set(batteryStatus);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("cool_time", coolAgeMillis < 0 ? 0 : System.currentTimeMillis() - coolAgeMillis).commit();
        long start = SystemClock.uptimeMillis();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arcs are at their readings once progress_duration has passed, before the first
        // wander 1 s after the start (the start itself may let the clock run on).
        Device.idleUntil(start, main.getResources().getInteger(R.integer.progress_duration));
        return main;
    }

    private static int field(Object fragment, String name) throws Exception {
        // Only fields declared on MainFragment itself are found, so a renamed field, including
        // hightTemp as spelt here, fails with NoSuchFieldException.
        Field field = MainFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(fragment);
    }

    /** Checks that the start temperature, the arc and the wander bounds are shifted by that much. */
    private static void assertTemperatureShift(Activity main, int shift) throws Exception {
        Object home = main.getFragmentManager().findFragmentById(R.id.flContainer);
        int temp = field(home, "temp");
        // temp is expected to lie between 33 and 36 plus the shift, for example 31 to 34 for a
        // shift of -2.
        assertTrue("temp " + temp, temp >= 33 + shift && temp <= 36 + shift);
        assertEquals(temp, ((ArcProgress) main.findViewById(R.id.arcTemp)).getProgress());
        assertEquals(31 + shift, field(home, "lowTemp"));
        assertEquals(40 + shift, field(home, "hightTemp"));
    }

    @Test
    public void homeShowsDeviceFiguresAndBoostOpensBoost() throws Exception {
        Activity main = openHome(BatteryManager.BATTERY_STATUS_DISCHARGING, -1);
        ArcProgress memory = (ArcProgress) main.findViewById(R.id.arcMemory);
        ArcProgress storage = (ArcProgress) main.findViewById(R.id.arcStorage);
        assertEquals("3.0 GB/4.0 GB", memory.getBelowText());
        // 3 GB used of 4 GB gives 75 percent; storage of 4 GB used out of 16 GB gives 25 percent.
        assertEquals(75, memory.getProgress());
        assertEquals("4.0 GB/16.0 GB", storage.getBelowText());
        assertEquals(25, storage.getProgress());
        assertTemperatureShift(main, 0);

        main.findViewById(R.id.tvBoost).performClick();
        // The clock is run on by ripple_duration before the started activity is looked for, since
        // the click's effect comes after the ripple.
        Device.idle(main.getResources().getInteger(R.integer.ripple_duration));
        assertEquals(BoostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentCoolLowersAndChargingRaisesTemperature() throws Exception {
        // The test expects a cool 95 hours ago to lower the temperature by 2 and charging to raise
        // it by 3, so both together net a shift of 1.
        assertTemperatureShift(openHome(BatteryManager.BATTERY_STATUS_DISCHARGING, TimeUnit.HOURS.toMillis(95)), -2);
        assertTemperatureShift(openHome(BatteryManager.BATTERY_STATUS_CHARGING, -1), 3);
        assertTemperatureShift(openHome(BatteryManager.BATTERY_STATUS_CHARGING, TimeUnit.HOURS.toMillis(1)), 1);
    }

    @Test
    public void coolOfFourDaysAgoAndFullBatteryLeaveTemperature() throws Exception {
        // A cool 96 hours ago no longer lowers the temperature, and a full battery does not raise
        // it as charging does.
        assertTemperatureShift(openHome(BatteryManager.BATTERY_STATUS_FULL, TimeUnit.DAYS.toMillis(4)), 0);
    }
}
