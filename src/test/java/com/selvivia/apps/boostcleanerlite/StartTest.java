/*
 * Follows the launch path under Robolectric. The launcher activity is found from the package's
 * launch intent rather than by name, and its splash texts and the timing of the continue image are
 * checked against the integer resources. Tapping the image must, once the ripple time has passed,
 * start the main activity and finish the splash. The started intent is then built into the main
 * activity to check which fragment it shows first.
 */
package com.selvivia.apps.boostcleanerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.view.activity.MainActivity;
import com.selvivia.apps.boostcleanerlite.view.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start: the launcher activity shows the splash, then the continue image, which opens the
 * main screen with its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensHomeScreen() throws Exception {
        // Device readings are set before any screen is created, so the screens read the fixed
        // phone values.
        Device.set(BatteryManager.BATTERY_STATUS_DISCHARGING);
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The start time is taken before setup, because setup may already run the clock on while
        // animations play, and idleUntil measures from here.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(context.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(context.getString(R.string.motto),
                ((TextView) splash.findViewById(R.id.tvMoto)).getText().toString());
        View ivClear = splash.findViewById(R.id.ivClear);
        // The image should appear once both the splash and the ad durations have passed; checking
        // 100 ms either side of that sum pins the moment without depending on exact frame timing.
        int shown = res.getInteger(R.integer.splash_duration) + res.getInteger(R.integer.ad_duration);
        Device.idleUntil(start, shown - 100);
        assertEquals(View.INVISIBLE, ivClear.getVisibility());
        Device.idleUntil(start, shown + 100);
        assertEquals(View.VISIBLE, ivClear.getVisibility());

        ivClear.performClick();
        // The clock is run on by the ripple duration so that the delayed start has happened before
        // the started intent is read.
        Device.idle(res.getInteger(R.integer.ripple_duration));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the recorded intent runs the main activity as the tap would have started
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.flContainer) instanceof MainFragment);
    }
}
