/*
 * Shows storage use, RAM use and a simulated temperature on three arc gauges, and opens
 * BoostActivity when the boost text is tapped. When the view is created, the charging state and
 * the last cool-down time shift the temperature and its range first. Then the views are bound and
 * labelled, the gauges animate up from zero, and a self-rescheduling timer starts drifting the
 * temperature. Storage and RAM figures come from Utils, while the temperature is random and pulled
 * back between lowTemp and hightTemp.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.selvivia.apps.boostcleanerlite.view.activity.BoostActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class MainFragment extends Fragment {

    private ArcProgress apStorage;
    private ArcProgress apMemory;
    private ArcProgress apTemp;
    private TextView tvBoost;

    private Handler animationsHandler;
    private Date cleanDate;
    private float cleanedStorage;

    /**
     * Starting temperature is 33 to 36, since the upper bound of nextInt is exclusive;
     * checkIfCharging adjusts it before the gauge animates to it.
     */
    private int temp = ThreadLocalRandom.current().nextInt(33, 37);
    private boolean isCharging = false;
    /**
     * These bounds steer changeTemp and are always shifted together with temp, so the range stays
     * 9 wide.
     */
    private int lowTemp = 31;
    private int hightTemp = 40;


    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before startAnimations, because the temperature gauge animates to whatever
        // temp holds after this adjustment.
        checkIfCharging();
        bindViews(view);
        setViews();
        startAnimations();
        changeTemp();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        long cleanTime = prefs.getLong("clean_time", 0);
        // Zero is the default when no clean time was ever stored, so it means there is no clean
        // date.
        if (cleanTime == 0) {
            cleanDate = null;
        } else {
            cleanDate = new Date(prefs.getLong("clean_time", 0));
        }
        cleanedStorage = prefs.getFloat("storage_cleaned", 0);
    }

    private void checkIfCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and returns the current sticky battery intent.
        Intent batteryStatus = getActivity().registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Only the charging status counts; a full or discharging battery leaves isCharging false.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        Date date = new Date(System.currentTimeMillis());
        long cleanTime = prefs.getLong("cool_time", 0);
        // A recent cool-down lowers the simulated temperature range, charging raises it
        if (cleanTime != 0) {
            Date cleanDate = new Date(cleanTime);
            // The day count is truncated. For example, a cool-down 3.9 days ago counts as 3 days,
            // so temp 35 becomes 33 and the range becomes 29 to 38. If the phone is also charging,
            // the next block raises these to 36 and 32 to 41.
            if (TimeUnit.DAYS.convert(date.getTime() - cleanDate.getTime(), TimeUnit.MILLISECONDS) < 4) {
                temp -= 2;
                lowTemp -= 2;
                hightTemp -= 2;
            }
        }
        if (isCharging) {
            temp += 3;
            lowTemp += 3;
            hightTemp += 3;
        }
    }

    private void bindViews(View v) {
        apStorage = (ArcProgress) v.findViewById(R.id.arcStorage);
        apMemory = (ArcProgress) v.findViewById(R.id.arcMemory);
        apTemp = (ArcProgress) v.findViewById(R.id.arcTemp);
        tvBoost = (TextView) v.findViewById(R.id.tvBoost);
    }

    private void setViews() {
        apMemory.setDoubleText(true);
        apMemory.setBelowText(Utils.getUsedRAM(getActivity()) + "/" + Utils.getRAM(getActivity()));
        apStorage.setDoubleText(true);
        apStorage.setBelowText(Utils.getUsedInternalMemorySize() + "/" + Utils.getTotalInternalMemorySize());
        tvBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch waits ripple_duration so the click ripple can finish first.
                Utils.runAfter(getResources().getInteger(R.integer.ripple_duration), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BoostActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    private void startAnimations() {
        animationsHandler = new Handler();
        // Posting defers the animations to a later message on the current thread's looper instead
        // of running them inside onViewCreated. Any exception from Utils or the resource lookups
        // is swallowed, which leaves the gauges at their initial progress.
        animationsHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectAnimator animStorage = ObjectAnimator.ofInt(apStorage, "progress", 0, Utils.getInternalMemoryPerc());
                    animStorage.setInterpolator(new DecelerateInterpolator());
                    animStorage.setDuration(getResources().getInteger(R.integer.progress_duration));
                    animStorage.start();
                    ObjectAnimator animMemory = ObjectAnimator.ofInt(apMemory, "progress", 0, Utils.getPercRAM(getActivity()));
                    animMemory.setInterpolator(new DecelerateInterpolator());
                    animMemory.setDuration(getResources().getInteger(R.integer.progress_duration));
                    animMemory.start();
                    ObjectAnimator animTemp = ObjectAnimator.ofInt(apTemp, "progress", 0, temp);
                    animTemp.setInterpolator(new DecelerateInterpolator());
                    animTemp.setDuration(getResources().getInteger(R.integer.progress_duration));
                    animTemp.start();
                } catch (Exception e) {
                }
            }
        });
    }

    private void changeTemp() {
        // The delay is 1000 to 3000 ms inclusive. Each run schedules the next one, so the drift
        // continues with no stop condition in this class.
        Utils.runAfter(ThreadLocalRandom.current().nextInt(1000, 3001), new Runnable() {
            @Override
            public void run() {
                // Inside the range, temp moves by -1, 0 or +1, so it can step one past a bound.
                // Outside the range it is pulled back by 2: with a top of 40, 40 may become 41,
                // and the next tick brings it to 39.
                if (temp >= lowTemp) {
                    if (temp <= hightTemp) {
                        temp += ThreadLocalRandom.current().nextInt(-1, 1 + 1);
                    } else {
                        temp -= 2;
                    }
                } else {
                    temp += 2;
                }
                apTemp.setProgress(temp);
                // This is not stack recursion, because the call only schedules another delayed run
                // through Utils.runAfter.
                changeTemp();
            }
        });
    }
}
