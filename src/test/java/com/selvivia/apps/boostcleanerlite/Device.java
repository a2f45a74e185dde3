package com.selvivia.apps.boostcleanerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * Sets what a phone has, as the device here: a battery broadcast of health GOOD at 80 %, 4 GB of
 * memory with 1 GB available, and 16 GB of storage with 12 GB available.
 */
public final class Device {

    /**
     * Binary gigabyte: 1073741824 bytes.
     */
    private static final long GB = 1024L * 1024 * 1024;

    private Device() {
    }

    public static void set(int batteryStatus) {
        Context context = RuntimeEnvironment.getApplication();
        // Sticky, so a receiver registered later, when a screen opens, still gets this battery
        // state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, batteryStatus)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        shadowOf((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Utils then reports "4.0 GB" of memory, "3.0 GB" used and 75 percent.
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // With 4096-byte blocks a gigabyte is 262144 blocks. 16 GB total and 12 GB free and
        // available gives 25 percent used.
        int blocksPerGb = (int) (GB / 4096);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 * blocksPerGb, 12 * blocksPerGb, 12 * blocksPerGb);
    }

    /** Lets the main looper's clock run on by that many milliseconds. */
    public static void idle(long millis) {
        // Runs every main-looper task due within that time. idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the clock run on to that many milliseconds after start; opening a screen may already
     * have run it on while animations played.
     */
    public static void idleUntil(long start, long millis) {
        // Clamped at 0, so a clock already past the target is not run on further.
        idle(Math.max(0, start + millis - SystemClock.uptimeMillis()));
    }
}
