/*
 * Checks the CPU cooler screen's timeline and how it remembers the last cool, kept as cool_time in
 * the default preferences. A fresh screen scans, shows "Cooling down..." by about 4.1 s, then by
 * about 6.7 s shows a cooled-by result with the finish button and ad, and saves the time. A
 * cool_time under 48 hours old opens straight to the cooled-down text, while 48 hours or more runs
 * the scan again.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import com.selvivia.apps.boostcleanerlite.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The CPU cooler: the scan cools and is remembered for two whole days.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private CpuCoolerActivity openCooledHoursAgo(long hours) {
        // commit writes synchronously, so the activity built next reads this time when it is
        // created.
        prefs.edit().putLong("cool_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)).commit();
        return Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
    }

    @Test
    public void scanCoolsShowsResultAndSavesTime() {
        long start = SystemClock.uptimeMillis();
        CpuCoolerActivity cooler = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        assertEquals(View.GONE, cooler.buFinish.getVisibility());
        // Times are measured from before setup, since setup itself may run the clock on.
        Device.idleUntil(start, 4100);
        assertEquals("Cooling down...", cooler.tvStatus.getText().toString());
        Device.idleUntil(start, 6700);
        // The amount cooled varies, so only that it is a whole 1 to 3 degrees is checked.
        assertTrue(cooler.tvStatus.getText().toString().matches("CPU temperature cooled by [1-3]°"));
        assertEquals(View.VISIBLE, cooler.buFinish.getVisibility());
        assertEquals(View.VISIBLE, cooler.adView.getVisibility());
        // Saved as wall-clock milliseconds, so it must be within a minute of now.
        assertTrue(System.currentTimeMillis() - prefs.getLong("cool_time", 0) < 60000);

        cooler.buFinish.performClick();
        assertTrue(cooler.isFinishing());
    }

    @Test
    public void coolUnderTwoWholeDaysOldShowsCooledDown() {
        // 47 hours is under two whole days, so no scan runs; at 48 hours the scan starts again.
        CpuCoolerActivity cooler = openCooledHoursAgo(47);
        assertEquals("CPU temperature cooled down", cooler.tvStatus.getText().toString());
        assertEquals(View.VISIBLE, cooler.buFinish.getVisibility());

        long start = SystemClock.uptimeMillis();
        cooler = openCooledHoursAgo(48);
        Device.idleUntil(start, 4100);
        assertEquals("Cooling down...", cooler.tvStatus.getText().toString());
        assertEquals(View.GONE, cooler.buFinish.getVisibility());
    }
}
