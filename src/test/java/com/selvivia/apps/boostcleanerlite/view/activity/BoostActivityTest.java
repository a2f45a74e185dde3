/*
 * Drives the boost screen against a set of fake packages. setUp installs four packages with chosen
 * cache sizes, plus one whose size can't be read. Each test opens the screen and runs the main
 * looper on by a second so the list is shown. Rows are toggled with real down and up touch events
 * sent through the list. The tests check the total and its unit as rows toggle, what Boost removes
 * and saves to preferences, and that a recent clean opens the screen already finished.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.Device;
import com.selvivia.apps.boostcleanerlite.R;

import cn.refactor.library.SmoothCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Boost: apps with over about 1 MB of cache are listed and totalled, rows toggle, and Boost
 * cleans the ticked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    /**
     * The expected texts are counted in units of 1024000 bytes, e.g. 5 * MB is expected to show as
     * "5 MB".
     */
    private static final long MB = 1024000;

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PackageManager pm = context.getPackageManager();
        // Every installed package with a version answers the size query, this app's own too.
        install(pm.getPackageInfo(context.getPackageName(), 0), 50 * MB);
        // Maps and video are over the roughly 1 MB bar, and notes at half an MB is under it. The
        // tests expect two rows totalling 45 MB (5 + 40), so this app's own 50 MB is left off the
        // list as well.
        install(app("com.example.maps", "Maps"), 5 * MB);
        install(app("com.example.video", "Video"), 40 * MB);
        install(app("com.example.notes", "Notes"), MB / 2);
        // Its size can't be read: the size call answers with no stats, as newer platforms do.
        // Robolectric gives every package empty stats, so its entry is taken out.
        shadowOf(pm).addPackage(app("com.example.clock", "Clock"));
        // Reflection reaches the shadow's private static map of stats; because the field is
        // static, it is read with a null target.
        Field stats = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
        stats.setAccessible(true);
        ((Map<?, ?>) stats.get(null)).remove("com.example.clock");
    }

    /**
     * Builds a package flagged as installed, with a fixed label and version "1.0"; the label is
     * set directly, so no resources are needed.
     */
    private static PackageInfo app(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    /**
     * Adding a package again under the same name replaces its stats, which is how a test can raise
     * video's cache after setUp.
     */
    private void install(PackageInfo info, long cacheSize) {
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = cacheSize;
        shadowOf(context.getPackageManager()).addPackage(info, stats);
    }

    private BoostActivity open() {
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // One second of main-looper time lets the delayed listing run before the assertions.
        Device.idle(1000);
        return boost;
    }

    private static String text(BoostActivity boost, int id) {
        return ((TextView) boost.findViewById(id)).getText().toString();
    }

    /** Taps the row that shows the package, as a finger does. */
    private static View tap(BoostActivity boost, String packageName) {
        // Only laid-out children are searched, so the package's row must be on screen.
        RecyclerView list = boost.rvCacheApps;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvPackageName)).getText().toString().equals(packageName)) {
                // The point is the row's centre in the list's coordinates, so a lookup under that
                // point finds this row.
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A down, then an up 50 ms later at the same point, is a single tap, so the toggle
                // goes through the list's touch handling as a finger's would.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return row;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    private static boolean ticked(View row) {
        return ((SmoothCheckBox) row.findViewById(R.id.scbSelect)).isChecked();
    }

    @Test
    public void listsCacheUntickedRowStaysAndBoostCleansTheRest() {
        BoostActivity boost = open();
        // On a fresh list every row is ticked, so both rows count toward 45 MB.
        assertEquals("Select junk files to clear", text(boost, R.id.tvCurrentAppName));
        assertEquals(2, boost.rvCacheApps.getAdapter().getItemCount());
        assertEquals("45", text(boost, R.id.tvCacheSize));
        assertEquals("MB", text(boost, R.id.tvSuffix));

        // Unticking maps takes its 5 MB off the total, leaving 40, while the row's own text still
        // shows its size.
        View maps = tap(boost, "com.example.maps");
        assertEquals("5 MB", ((TextView) maps.findViewById(R.id.tvCache)).getText().toString());
        assertTrue(!ticked(maps));
        assertEquals("40", text(boost, R.id.tvCacheSize));

        // Boost cleans only the ticked rows, so video goes and maps remains as the one row left,
        // with 40 MB shown as cleared.
        boost.buBoost.performClick();
        Device.idle(3000);
        assertEquals(1, boost.rvCacheApps.getAdapter().getItemCount());
        assertEquals("Finish", boost.buBoost.getText().toString());
        assertEquals("40 MB", text(boost, R.id.tvCacheCleared));
        // The cleared 40 MB is expected to be stored as 0.04, i.e. the cleared MB over 1000.
        assertEquals(0.04f, prefs.getFloat("storage_cleaned", 0), 1e-6);
        // clean_time holds the wall-clock milliseconds of the clean, so it must be within a minute
        // of now.
        assertTrue(System.currentTimeMillis() - prefs.getLong("clean_time", 0) < 60000);

        // Once the screen is finished, the button closes it instead of cleaning again.
        boost.buBoost.performClick();
        assertTrue(boost.isFinishing());
    }

    @Test
    public void tickingARowAgainRestoresTheTotal() {
        BoostActivity boost = open();
        // The first tap unticks video, leaving maps' 5 MB; the second tap ticks it back and the
        // total returns to 45.
        tap(boost, "com.example.video");
        assertEquals("5", text(boost, R.id.tvCacheSize));
        View video = tap(boost, "com.example.video");
        assertTrue(ticked(video));
        assertEquals("45", text(boost, R.id.tvCacheSize));
    }

    @Test
    public void gigabyteCacheTogglesInMegabytesAndBoostCleansEveryRow() {
        // Video, the second row, has by far the larger cache.
        install(app("com.example.video", "Video"), 3000 * MB);
        BoostActivity boost = open();
        // Together the caches pass a gigabyte, so the total is shown in GB as "2"; unticking video
        // leaves only 5 MB, which switches the unit back to MB.
        assertEquals("2", text(boost, R.id.tvCacheSize));
        assertEquals("GB", text(boost, R.id.tvSuffix));

        tap(boost, "com.example.video");
        assertEquals("5", text(boost, R.id.tvCacheSize));
        assertEquals("MB", text(boost, R.id.tvSuffix));
        tap(boost, "com.example.video");
        assertEquals("2", text(boost, R.id.tvCacheSize));
        assertEquals("GB", text(boost, R.id.tvSuffix));

        // After one second the button still reads Boost, so cleaning takes time; after five
        // seconds in all, every row is gone and the button reads Finish.
        boost.buBoost.performClick();
        Device.idle(1000);
        assertEquals(context.getString(R.string.boost), boost.buBoost.getText().toString());
        Device.idle(4000);
        assertEquals(0, boost.rvCacheApps.getAdapter().getItemCount());
        assertEquals("Finish", boost.buBoost.getText().toString());
        // The stored cleaned amount is the same 2 as the GB total shown.
        assertEquals(2f, prefs.getFloat("storage_cleaned", 0), 1e-6);
    }

    @Test
    public void opensFinishedWithinFourDaysOfAClean() {
        long now = System.currentTimeMillis();
        // 95 hours is under four days, so the screen opens finished with the clear layout hidden;
        // at exactly four days it opens ready to boost again. commit writes synchronously, so the
        // activity reads the new value.
        prefs.edit().putLong("clean_time", now - TimeUnit.HOURS.toMillis(95)).commit();
        BoostActivity boost = open();
        assertEquals("Finish", boost.buBoost.getText().toString());
        assertEquals(View.INVISIBLE, boost.rlClear.getVisibility());

        prefs.edit().putLong("clean_time", now - TimeUnit.DAYS.toMillis(4)).commit();
        boost = open();
        assertEquals(context.getString(R.string.boost), boost.buBoost.getText().toString());
        assertEquals(View.VISIBLE, boost.rlClear.getVisibility());
    }
}
