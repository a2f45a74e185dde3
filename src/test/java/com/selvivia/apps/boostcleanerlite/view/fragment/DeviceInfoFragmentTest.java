/*
 * Opens the info tab on the main screen and checks its list: four cards, the second of a different
 * view type, a device card whose RAM row shows the 4 GB set by Device, and a battery card whose
 * health and level come from the sticky battery broadcast and the battery capacity property.
 */
package com.selvivia.apps.boostcleanerlite.view.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.Device;
import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The info tab: device, ad, CPU and battery cards, the battery card read from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFragmentTest {

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void infoTabListsCardsWithBatteryFromDevice() {
        Device.set(BatteryManager.BATTERY_STATUS_DISCHARGING);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_info).performClick();
        Device.idle(0);

        RecyclerView rvInfo = (RecyclerView) main.findViewById(R.id.rvInfo);
        // Only position 1 is checked for type 1, the ad card among the device, ad, CPU and battery
        // cards.
        assertEquals(4, rvInfo.getAdapter().getItemCount());
        assertEquals(1, rvInfo.getAdapter().getItemViewType(1));

        RecyclerView.ViewHolder device = rvInfo.findViewHolderForAdapterPosition(0);
        assertEquals(main.getString(R.string.device), text(device, R.id.tvHeader));
        assertEquals(main.getString(R.string.ram), text(device, R.id.tvItemLeft5));
        // The 4 GB of memory set by Device is expected as a one-decimal size text.
        assertEquals("4.0 GB", text(device, R.id.tvItemRight5));

        // The battery card starts off screen; scrolling and idling lay it out so its holder can be
        // found.
        rvInfo.scrollToPosition(3);
        Device.idle(0);
        RecyclerView.ViewHolder battery = rvInfo.findViewHolderForAdapterPosition(3);
        assertEquals(main.getString(R.string.battery), text(battery, R.id.tvHeader));
        // Health GOOD is expected as "Good" and the capacity of 80 as "80 %".
        assertEquals("Good", text(battery, R.id.tvItemRight1));
        assertEquals("80 %", text(battery, R.id.tvItemRight2));
    }
}
