/*
 * Runs the launch screen. It requests an ad, fades in the large icon, and slides in the name and
 * tagline, then after splash_duration fades the whole splash layout out. After a further
 * ad_duration a close icon appears. Tapping it waits ripple_duration, opens MainActivity and
 * finishes this activity. All delays come from integer resources and run through Utils.runAfter.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class SplashActivity extends AppCompatActivity {

    ImageView ivIconBig;
    TextView tvAppName;
    TextView tvMoto;
    RelativeLayout rlSplash;
    ImageView ivClear;

    NativeExpressAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Window w = getWindow();
        // Lets the window extend past the screen bounds, so the splash can draw under the system
        // bars.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ivIconBig = (ImageView) findViewById(R.id.ivIconBig);

        tvAppName = (TextView) findViewById(R.id.tvAppName);

        tvMoto = (TextView) findViewById(R.id.tvMoto);

        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);

        ivClear = (ImageView) findViewById(R.id.ivClear);

        adView = (NativeExpressAdView) findViewById(R.id.avFullscreen);


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // One Animation instance is started on both text views, so they move with the same timing.
        Animation slide_in_Upto = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        Utils.alphaAnimation(getResources(),ivIconBig, 1f, getResources().getInteger(R.integer.fade_duration));
        tvAppName.startAnimation(slide_in_Upto);
        tvMoto.startAnimation(slide_in_Upto);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() after startActivity keeps the splash screen off the back stack, so Back
                // from MainActivity does not return here.
                Utils.runAfter(getResources().getInteger(R.integer.ripple_duration), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        // ivClear becomes visible only after splash_duration plus ad_duration, so the close icon
        // cannot be tapped before then.
        Utils.runAfter(getResources().getInteger(R.integer.splash_duration), new Runnable() {
            @Override
            public void run() {
                Utils.alphaAnimation(getResources(),rlSplash, 0f, 450);

                Utils.runAfter(getResources().getInteger(R.integer.ad_duration), new Runnable() {
                    @Override
                    public void run() {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

}
