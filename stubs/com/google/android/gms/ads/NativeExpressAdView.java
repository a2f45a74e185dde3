/*
 * Stand-in for the ad service's view (com.google.android.gms.ads.NativeExpressAdView): the ad
 * service is not rebuilt here, so loadAd shows a plain placeholder and makes no network call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NativeExpressAdView extends TextView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setMinHeight(120);
        setText("Ad");
    }
}
