/*
 * Binds one card with two entries through InfoAdapter directly, outside any list, and checks that
 * the pairs fill the first two left and right slots while slots three to seven are gone. A plain
 * FrameLayout serves as parent because the holder is only created and bound, never attached.
 */
package com.selvivia.apps.boostcleanerlite.view.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.model.InfoDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfoAdapterTest {

    @Test
    public void cardWithTwoItemsHidesTheOtherFiveRows() {
        // The entries are ordered: the first pair goes to slot 1 and the second to slot 2, so "2.0
        // Ghz" is expected on the right of slot 2.
        InfoDAO card = new InfoDAO("CPU", null, Arrays.<Map.Entry<String, String>>asList(
                new AbstractMap.SimpleEntry<>("Cores", "8"), new AbstractMap.SimpleEntry<>("Max clock", "2.0 Ghz")));
        InfoAdapter adapter = new InfoAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(card));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type comes from the adapter itself, so the layout it would really inflate for
        // position 0 is used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        View row = holder.itemView;
        assertEquals("Cores", ((TextView) row.findViewById(R.id.tvItemLeft1)).getText().toString());
        assertEquals("2.0 Ghz", ((TextView) row.findViewById(R.id.tvItemRight2)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvItemRight2).getVisibility());
        int[] hidden = {R.id.tvItemLeft3, R.id.tvItemRight3, R.id.tvItemLeft4, R.id.tvItemRight4,
                R.id.tvItemLeft5, R.id.tvItemRight5, R.id.tvItemLeft6, R.id.tvItemRight6,
                R.id.tvItemLeft7, R.id.tvItemRight7};
        // Unused slots must be gone, not just invisible, so they take no space in the card.
        for (int id : hidden) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
    }
}
