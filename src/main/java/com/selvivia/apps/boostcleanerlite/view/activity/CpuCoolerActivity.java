/*
 * Shows a simulated CPU cooling screen whose result depends on a timestamp stored in the default
 * SharedPreferences under "cool_time". If that timestamp is less than two whole days old, the
 * finished state appears at once. Otherwise a scan bar sweeps up and down, the status text changes
 * after 4000 ms, and the result appears about 2500 ms later. Only at that point is the current
 * time saved, which starts the two-day window for the next visit. Timers come from Utils.runAfter,
 * and each view change inside them goes back through runOnUiThread.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class CpuCoolerActivity extends AppCompatActivity {


    ImageView ivBack;
    ImageView ivCpu;
    TextView tvStatus;
    /**
     * Scan bar that is animated while scanning, gets a new background on each pass, and is hidden
     * outright in the cooled state.
     */
    View vScan;
    Button buFinish;

    /**
     * An ad is requested for this view in both branches, but this class makes it visible only in
     * the finished state.
     */
    NativeExpressAdView adView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Date date = new Date(System.currentTimeMillis());

        // A value of 0 means no cooling run has finished yet, and it forces the scan branch below.
        long cleanTime = prefs.getLong("cool_time", 0);


        adView = (NativeExpressAdView) findViewById(R.id.avCool);

        vScan = findViewById(R.id.vScan);

        ivCpu = (ImageView) findViewById(R.id.ivCpu);

        tvStatus = (TextView) findViewById(R.id.tvStatus);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        buFinish = (Button) findViewById(R.id.buFinish);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        buFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Date cleanDate = new Date(cleanTime);

        // DAYS.convert truncates, so 47 hours gives 1 and keeps the finished state, while 48 hours
        // gives 2 and starts a new scan. A stored time later than now gives a negative count and
        // also keeps the finished state.
        if (cleanTime != 0 && TimeUnit.DAYS.convert(date.getTime() - cleanDate.getTime(), TimeUnit.MILLISECONDS) < 2) { //запускаем через 2 дня

            tvStatus.setText("CPU temperature cooled down");
            ivCpu.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));

            vScan.setVisibility(View.INVISIBLE);
            buFinish.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);

        } else {

            // Moves vScan from offset 0 down by one full parent height, with no horizontal change.
            // With REVERSE and INFINITE set below, each 2500 ms pass alternates down and up.
            TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1);
            mAnimation.setDuration(2500);

            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {


                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // getDrawable returns a new Drawable on each call, so the current background
                    // is identified through its shared ConstantState. Each repeat then switches
                    // between the normal and inverted background.
                    if (vScan.getBackground().getConstantState() == getResources().getDrawable(R.drawable.background_scan_inverted).getConstantState()) {
                        vScan.setBackground(getResources().getDrawable(R.drawable.background_scan));
                    } else {
                        vScan.setBackground(getResources().getDrawable(R.drawable.background_scan_inverted));
                    }
                }
            });
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setRepeatMode(Animation.REVERSE);

            mAnimation.setInterpolator(new LinearInterpolator());

            vScan.setAnimation(mAnimation);


            // Timeline: the scan runs alone for 4000 ms, then the cooling stage lasts 2500 ms, so
            // the result appears about 6500 ms after onCreate.
            Utils.runAfter(4000, new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            tvStatus.setText("Cooling down...");
                            ivCpu.setBackground(getResources().getDrawable(R.drawable.ic_cool));


                            Utils.runAfter(2500, new Runnable() {
                                @Override
                                public void run() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Utils.alphaAnimation(getResources(), vScan, 0f, 500);

                                            // nextInt(1, 4) excludes the upper bound, so the
                                            // number shown is 1, 2 or 3, picked at random.
                                            tvStatus.setText("CPU temperature cooled by " + ThreadLocalRandom.current().nextInt(1, 4) + "°");
                                            ivCpu.setBackground(getResources().getDrawable(R.drawable.ic_launcher_hd));

                                            buFinish.setVisibility(View.VISIBLE);
                                            adView.setVisibility(View.VISIBLE);


                                            // The timestamp is written only here, after the result
                                            // is on screen. Leaving the activity earlier stores
                                            // nothing, and the next visit scans again.
                                            Utils.runAfter(0, new Runnable() {
                                                @Override
                                                public void run() {
                                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                    prefs.edit();

                                                    Date date = new Date(System.currentTimeMillis());

                                                    prefs.edit().putLong("cool_time", date.getTime()).apply();

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });

        }

        // The timers above are only scheduled, so this request starts right away in either branch.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

}
