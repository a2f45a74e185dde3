/*
 * Gathers device, CPU and battery details into InfoDAO cards and shows them through InfoAdapter in
 * a RecyclerView with a LinearLayoutManager. onViewCreated calls bindViews, setData and setViews
 * in that order. The battery receiver built in setData touches the RecyclerView found by
 * bindViews, and setViews needs the infoList that setData builds. The list ends up as the device
 * card, an empty placeholder, the CPU card and the battery card, which matches InfoAdapter showing
 * an ad at position 1. The battery health row starts as placeholder text and is rewritten by a
 * receiver for battery change broadcasts.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.model.InfoDAO;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.selvivia.apps.boostcleanerlite.view.adapter.InfoAdapter;

import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceInfoFragment extends Fragment {

    /**
     * The battery change filter; it is assigned just before the receiver is registered.
     */
    IntentFilter intentfilter;
    /**
     * The last battery health code read by the receiver.
     */
    int status;


    public static boolean adLoaded = false;

    private RecyclerView rvDeviceInfo;
    /**
     * Built fresh in setData and handed to InfoAdapter in setViews; the receiver later edits an
     * entry inside it in place.
     */
    private List<InfoDAO> infoList;

    public static DeviceInfoFragment newInstance() {
        DeviceInfoFragment home = new DeviceInfoFragment();

        return home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setData();
        setViews();

    }


    private void bindViews(View v) {

        rvDeviceInfo = (RecyclerView) v.findViewById(R.id.rvInfo);

    }

    private void setData() {

        // Key/value rows for the device card. Each key is a localized string resource and each
        // value is display text.
        List<Map.Entry<String, String>> infoItems = new ArrayList<>();

        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.device_name), Build.DEVICE));
        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.model), Build.MODEL));
        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.screen_size), Utils.getScreenSize(getResources())));

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The text puts height first, so a display reporting 1080 by 1920 pixels reads
        // "1920x1080".
        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.screen_resolution), height + "x" + width));

        // Tries the ARM name first, then x86, then MIPS, each lookup running only when the
        // previous one returned null.
        String cpu = Utils.getArmCPUName();

        if (cpu == null) {
            cpu = Utils.getX86CPUName();
        }

        if (cpu == null) {
            cpu = Utils.getMIPSCPUName();
        }

        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.ram), Utils.getRAM(getActivity())));
        infoItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.sdk), Build.VERSION.RELEASE));

        infoList = new ArrayList<>();
        infoList.add(new InfoDAO(getResources().getString(R.string.device), getResources().getDrawable(R.drawable.ic_device), infoItems));
        // An empty entry that fills position 1, where InfoAdapter shows an ad and never reads the
        // card's fields.
        infoList.add(new InfoDAO());

        List<Map.Entry<String, String>> cpuItems = new ArrayList<>();
        cpuItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.cpu), cpu));

        String cpuMaxFreq, cpuMinFreq, cpuCurrentFreq;
        // All three frequencies start as "N/A" and keep that value for any read that does not
        // complete.
        cpuMaxFreq = cpuMinFreq = cpuCurrentFreq = "N/A";

        // These sysfs files describe cpu0 only, each holding one number in kHz. cpuinfo_max_freq
        // and cpuinfo_min_freq give the hardware limits and scaling_cur_freq gives the current
        // speed.
        try {
            RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            cpuMaxFreq = reader.readLine();

            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "r");
            cpuMinFreq = reader.readLine();

            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
            cpuCurrentFreq = reader.readLine();

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the max value is tested. The clock and core rows are added just when that value was
        // read.
        if (!cpuMaxFreq.equals("N/A")) {
            double dCpuMaxFreq = Double.parseDouble(cpuMaxFreq), dCpuMinFreq = Double.parseDouble(cpuMinFreq), dCputCurrentFreq = Double.parseDouble(cpuCurrentFreq);
            String maxSuffix = "", minSuffix = "", currentSuffix = "";

            // Each value is divided by 1000 at most twice. For example, 1800000 becomes 1800.0
            // with " MHz", then 1.8 with " Ghz", so the row reads "1.8 Ghz". A value under 1000,
            // such as 800, keeps an empty suffix and prints "800.0".
            if (dCpuMaxFreq >= 1000) {
                maxSuffix = " MHz";
                dCpuMaxFreq /= 1000;
                if (dCpuMaxFreq >= 1000) {
                    maxSuffix = " Ghz";
                    dCpuMaxFreq /= 1000;
                }
            }
            if (dCpuMinFreq >= 1000) {
                minSuffix = " MHz";
                dCpuMinFreq /= 1000;
                if (dCpuMinFreq >= 1000) {
                    minSuffix = " Ghz";
                    dCpuMinFreq /= 1000;
                }
            }

            if (dCputCurrentFreq >= 1000) {
                currentSuffix = " MHz";
                dCputCurrentFreq /= 1000;
                if (dCputCurrentFreq >= 1000) {
                    currentSuffix = " Ghz";
                    dCputCurrentFreq /= 1000;
                }
            }

            cpuItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.current_clock), String.valueOf(dCputCurrentFreq) + currentSuffix));
            // The core count comes from the runtime's available processors, not from sysfs.
            cpuItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.number_of_cores), String.valueOf(Runtime.getRuntime().availableProcessors())));
            cpuItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.max_clock), String.valueOf(dCpuMaxFreq) + maxSuffix));
            cpuItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.min_clock), String.valueOf(dCpuMinFreq) + minSuffix));

        }

        BroadcastReceiver broadcastreceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing extra defaults to 0. That code and any other code not matched below
                // leave the text as "N/A".
                status = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                String sStatus = "N/A";

                if(status == BatteryManager.BATTERY_HEALTH_COLD)
                    sStatus = "Cold";
                if(status == BatteryManager.BATTERY_HEALTH_DEAD)
                    sStatus = "Dead";
                if(status == BatteryManager.BATTERY_HEALTH_GOOD)
                    sStatus = "Good";
                if(status == BatteryManager.BATTERY_HEALTH_OVERHEAT)
                    sStatus = "Over Heat";
                if(status == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
                    sStatus = "Over Voltage";
                if(status == BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    sStatus = "Unknown";
                if(status == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
                    sStatus = "Unspecified failure";

                // index 3 is the battery card (device, ad, cpu, battery)
                infoList.get(3).getInfoItemsList().get(0).setValue(sStatus);
                // Asks the list for a new layout pass after the battery entry's value has been
                // changed in place.
                rvDeviceInfo.requestLayout();

            }
        };

        // The CPU card becomes index 2, so the battery card added next sits at index 3, the index
        // the receiver writes to.
        infoList.add(new InfoDAO(getResources().getString(R.string.cpu), getResources().getDrawable(R.drawable.ic_cpu), cpuItems));

        List<Map.Entry<String, String>> batteryItems = new ArrayList<>();
        // "Loading..." stays until a battery change broadcast sets the health text.
        batteryItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.battery_health), "Loading..."));

        BatteryManager mBatteryManager = (BatteryManager)getActivity().getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is the remaining charge as a whole percentage. The boxed Long is
        // joined into text such as "85 %".
        Long capacity = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryItems.add(new AbstractMap.SimpleEntry<>(getResources().getString(R.string.level), capacity + " %"));

        infoList.add(new InfoDAO(getResources().getString(R.string.battery), getResources().getDrawable(R.drawable.ic_battery), batteryItems));

        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver can fire as soon as it is registered.
        // It uses index 3 of infoList, so it is registered only now that the battery card is added.
        getActivity().registerReceiver(broadcastreceiver,intentfilter);

    }

    private void setViews() {

        // Wraps the list built by setData, so the adapter's cards are the same objects the battery
        // receiver edits.
        InfoAdapter infoAdapter = new InfoAdapter(getActivity(), infoList);
        rvDeviceInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDeviceInfo.setAdapter(infoAdapter);
    }

}
