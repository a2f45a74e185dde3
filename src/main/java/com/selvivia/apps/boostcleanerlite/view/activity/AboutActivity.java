/*
 * Shows an about screen whose version text is read from this app's installed package when it is
 * created, with a back image that finishes the activity.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;

/**
 * Shows the app's icon, name and installed version, with a back image that closes it.
 */
public class AboutActivity extends AppCompatActivity {

    ImageView ivBack;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvVersion = (TextView) findViewById(R.id.tvVersion);

        try {
            // If the lookup fails, the exception is printed and the version view keeps its layout
            // text.
            tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes only this activity, so the screen below it in the task shows
                // again.
                finish();
            }
        });
    }
}
