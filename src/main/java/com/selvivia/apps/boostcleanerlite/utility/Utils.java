/*
 * Gathers readings for display: the screen diagonal, the CPU name from /proc/cpuinfo, memory from
 * ActivityManager and space on the data directory's filesystem. Byte counts become text through
 * formatSize, and used shares become whole percents. It also posts delayed work to the main thread
 * and fades views. Every method is static and keeps no state, so each reading is taken fresh on
 * every call.
 */
package com.selvivia.apps.boostcleanerlite.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Shared helpers: delayed runs on the main thread, alpha animations, and readings of the screen,
 * CPU, memory and internal storage.
 */
public class Utils {

    /**
     * Posts the runnable on the main looper after the delay, so it may touch views.
     */
    public static void runAfter(long delay, Runnable runnable) {
        // A new Handler bound to the main looper is made on each call, so any thread may call
        // this; the delay is in milliseconds from now on that looper.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public static void alphaAnimation(Resources resources, View view, float alpha, long duration) {
        // The fade starts from the view's current alpha, so a second call during a fade carries on
        // from wherever the first one has reached.
        view.animate().alpha(alpha).setDuration(duration).start();
    }

    /**
     * The screen's diagonal in inches, e.g. "5.0".
     */
    public static String getScreenSize(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixels over dots per inch give inches for each side, e.g. 1080 px at 432 dpi is 2.5 in.
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        // Pythagoras gives the diagonal, formatted in US form so the separator is always a dot;
        // sides of 2.5 and 4.0 give sqrt(22.25), shown as "4.7".
        return String.format(Locale.US, "%.1f", Math.sqrt(width * width + height * height));
    }

    /**
     * Each architecture labels its CPU under a different cpuinfo key; these wrappers only choose
     * the key.
     */
    public static String getArmCPUName() {
        return getCPUInfo("Hardware");
    }

    public static String getX86CPUName() {
        return getCPUInfo("model name");
    }

    public static String getMIPSCPUName() {
        return getCPUInfo("cpu model");
    }

    /**
     * The value of the first /proc/cpuinfo line with that key, or null when there is none.
     */
    private static String getCPUInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines with no colon or an empty key; the key is trimmed because
                // cpuinfo pads keys with tabs, so a line "Hardware\t: abc" gives "abc".
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no line has the key or reading fails, so callers get null rather than an
        // exception.
        return null;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // The service fills the passed object in place; a fresh one per call keeps readings apart.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static String getRAM(Context context) {
        return formatSize(getMemoryInfo(context).totalMem);
    }

    public static String getUsedRAM(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // Used memory is total minus available, e.g. 4 GB total with 1 GB available gives "3.0
        // GB".
        return formatSize(memoryInfo.totalMem - memoryInfo.availMem);
    }

    public static int getPercRAM(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // Multiplying by 100 before dividing keeps the share from truncating to zero in long
        // arithmetic; 3 GB used of 4 GB gives 75, and fractions are cut off, not rounded.
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
    }

    private static StatFs getInternalStats() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static String getTotalInternalMemorySize() {
        return formatSize(getInternalStats().getTotalBytes());
    }

    public static String getUsedInternalMemorySize() {
        StatFs stats = getInternalStats();
        // Available bytes are those apps may use, so space reserved from apps counts here as used.
        return formatSize(stats.getTotalBytes() - stats.getAvailableBytes());
    }

    public static int getInternalMemoryPerc() {
        StatFs stats = getInternalStats();
        // Same whole-percent rule as getPercRAM; 4 GB used of 16 GB gives 25.
        return (int) ((stats.getTotalBytes() - stats.getAvailableBytes()) * 100 / stats.getTotalBytes());
    }

    /**
     * Bytes as readable text in steps of 1024, e.g. 1610612736 gives "1.5 GB".
     */
    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides until the size is under 1024 or the unit is TB, so very large sizes stay in TB,
        // e.g. 2048 TB shows as "2048.0 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Always one decimal in US form, so 512 bytes shows as "512.0 B".
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
