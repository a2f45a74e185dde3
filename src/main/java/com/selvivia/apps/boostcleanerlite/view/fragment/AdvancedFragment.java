/*
 * Presents a screen with two cards, one opening the boost activity and one the CPU cooler
 * activity, plus a native express ad. After onCreateView inflates fragment_advanced, onViewCreated
 * runs bindViews and then setViews. bindViews finds the views, attaches the click listeners and
 * starts the ad request. A card click does not start its activity directly; it hands the launch to
 * Utils.runAfter along with the ripple_duration integer resource.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.selvivia.apps.boostcleanerlite.view.activity.BoostActivity;
import com.selvivia.apps.boostcleanerlite.view.activity.CpuCoolerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdvancedFragment extends Fragment {

    public AdvancedFragment() {
        // Required empty public constructor
    }

    public static AdvancedFragment newInstance() {
        AdvancedFragment adv = new AdvancedFragment();

        return adv;
    }

    /**
     * These fields are assigned in bindViews, so they are null until onViewCreated has run.
     */
    NativeExpressAdView adView;
    CardView cvBoost, cvCpuCooler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advanced, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because it assigns the fields and wires the listeners.
        bindViews(view);
        setViews();
    }

    private void bindViews(View v) {

        adView = (NativeExpressAdView) v.findViewById(R.id.avAdvanced);
        cvBoost = (CardView) v.findViewById(R.id.cvBoost);
        cvCpuCooler = (CardView) v.findViewById(R.id.cvCpuCooler);

        cvCpuCooler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch happens inside the runnable passed to Utils.runAfter, with the
                // duration read from the ripple_duration resource. getActivity supplies the
                // context for the Intent.
                Utils.runAfter(getResources().getInteger(R.integer.ripple_duration),new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), CpuCoolerActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });

        cvBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same pattern as the CPU cooler card, with BoostActivity as the target.
                Utils.runAfter(getResources().getInteger(R.integer.ripple_duration), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), BoostActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });

        // The ad is requested each time the view is created, after both listeners are attached.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setViews() {

    }
}
