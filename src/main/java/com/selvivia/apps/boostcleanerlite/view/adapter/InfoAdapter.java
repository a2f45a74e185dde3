/*
 * Shows InfoDAO cards in a RecyclerView where position 1 is an ad slot and every other position is
 * an information card. getItemViewType picks the type from the position alone, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only information cards. For those
 * cards, each entry of the card's item list goes into a left key and right value text pair. Ad
 * holders request their ad when constructed and are not touched on bind, so the InfoDAO at index 1
 * is never read.
 */
package com.selvivia.apps.boostcleanerlite.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.model.InfoDAO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Cards in display order. The item count is taken straight from its size, so the list must
     * hold an entry at index 1 to keep the ad's place.
     */
    private List<InfoDAO> infoList;
    private Context context;

    public InfoAdapter() {

        // Leaves context null and starts with no cards.
        infoList = new ArrayList<>();
    }

    public InfoAdapter(Context context, List<InfoDAO> infoList) {

        this.context = context;
        this.infoList = infoList;
    }

    public void setInfoList(List<InfoDAO> infoList) {

        this.infoList = infoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Type 0 is an information card and type 1 an ad; any other value falls back to an
        // information card.
        switch (viewType) {
            case 0:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_item, parent, false);
                holder = new InfoViewHolder(itemView);
                break;
            case 1:
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_ad, parent, false);
                holder = new AdViewHolder(adView);
                break;
            default:
                // Reuses the itemView variable declared under case 0, which stays in scope across
                // the whole switch block.
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_item, parent, false);
                holder = new InfoViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position decides the type, so the second row is an ad whatever the list holds
        // there. For four cards, positions 0, 2 and 3 are information cards and position 1 is the
        // ad.
        switch (position) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Seven fixed key/value row pairs, so a card shows at most seven of its items.
         */
        public TextView
                tvHeader,
                tvItemLeft1, tvItemLeft2, tvItemLeft3, tvItemLeft4, tvItemLeft5, tvItemLeft6, tvItemLeft7,
                tvItemRight1, tvItemRight2, tvItemRight3, tvItemRight4, tvItemRight5, tvItemRight6, tvItemRight7;
        public ImageView ivContentHeaderIcon;


        public InfoViewHolder(View itemView) {
            super(itemView);

            tvHeader = (TextView) itemView.findViewById(R.id.tvHeader);
            ivContentHeaderIcon = (ImageView) itemView.findViewById(R.id.ivContentHeaderIcon);

            tvItemLeft1 = (TextView) itemView.findViewById(R.id.tvItemLeft1);
            tvItemLeft2 = (TextView) itemView.findViewById(R.id.tvItemLeft2);
            tvItemLeft3 = (TextView) itemView.findViewById(R.id.tvItemLeft3);
            tvItemLeft4 = (TextView) itemView.findViewById(R.id.tvItemLeft4);
            tvItemLeft5 = (TextView) itemView.findViewById(R.id.tvItemLeft5);
            tvItemLeft6 = (TextView) itemView.findViewById(R.id.tvItemLeft6);
            tvItemLeft7 = (TextView) itemView.findViewById(R.id.tvItemLeft7);

            tvItemRight1 = (TextView) itemView.findViewById(R.id.tvItemRight1);
            tvItemRight2 = (TextView) itemView.findViewById(R.id.tvItemRight2);
            tvItemRight3 = (TextView) itemView.findViewById(R.id.tvItemRight3);
            tvItemRight4 = (TextView) itemView.findViewById(R.id.tvItemRight4);
            tvItemRight5 = (TextView) itemView.findViewById(R.id.tvItemRight5);
            tvItemRight6 = (TextView) itemView.findViewById(R.id.tvItemRight6);
            tvItemRight7 = (TextView) itemView.findViewById(R.id.tvItemRight7);

        }

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by the R.id.AdViewHolder id inside the cardview_ad layout.
         */
        NativeExpressAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.AdViewHolder);

            // The request is built and loaded once per created holder rather than on bind, so a
            // recycled ad holder keeps the ad it already loaded.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Switches on the type RecyclerView stored in the holder when it was created from
        // getItemViewType, so the cast below matches the holder's class.
        switch (viewHolder.getItemViewType()) {
            case 0:

                InfoViewHolder infoViewHolder = (InfoViewHolder) viewHolder;

                infoViewHolder.tvHeader.setText(infoList.get(position).getTitle());
                infoViewHolder.ivContentHeaderIcon.setBackground(infoList.get(position).getIcon());

                // Each of the seven blocks fills row n when the card has at least n items and
                // hides row n otherwise. With two items, rows 1 and 2 show their keys and values
                // and rows 3 to 7 are set GONE. Any items past the seventh are not shown.
                if (infoList.get(position).getInfoItemsList().size() >= 1) {
                    infoViewHolder.tvItemLeft1.setText(infoList.get(position).getInfoItemsList().get(0).getKey());
                    infoViewHolder.tvItemRight1.setText(infoList.get(position).getInfoItemsList().get(0).getValue());
                } else {
                    infoViewHolder.tvItemLeft1.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight1.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 2) {
                    infoViewHolder.tvItemLeft2.setText(infoList.get(position).getInfoItemsList().get(1).getKey());
                    infoViewHolder.tvItemRight2.setText(infoList.get(position).getInfoItemsList().get(1).getValue());
                } else {
                    infoViewHolder.tvItemLeft2.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight2.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 3) {
                    infoViewHolder.tvItemLeft3.setText(infoList.get(position).getInfoItemsList().get(2).getKey());
                    infoViewHolder.tvItemRight3.setText(infoList.get(position).getInfoItemsList().get(2).getValue());
                } else {
                    infoViewHolder.tvItemLeft3.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight3.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 4) {
                    infoViewHolder.tvItemLeft4.setText(infoList.get(position).getInfoItemsList().get(3).getKey());
                    infoViewHolder.tvItemRight4.setText(infoList.get(position).getInfoItemsList().get(3).getValue());
                } else {
                    infoViewHolder.tvItemLeft4.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight4.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 5) {
                    infoViewHolder.tvItemLeft5.setText(infoList.get(position).getInfoItemsList().get(4).getKey());
                    infoViewHolder.tvItemRight5.setText(infoList.get(position).getInfoItemsList().get(4).getValue());
                } else {
                    infoViewHolder.tvItemLeft5.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight5.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 6) {
                    infoViewHolder.tvItemLeft6.setText(infoList.get(position).getInfoItemsList().get(5).getKey());
                    infoViewHolder.tvItemRight6.setText(infoList.get(position).getInfoItemsList().get(5).getValue());
                } else {
                    infoViewHolder.tvItemLeft6.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight6.setVisibility(View.GONE);
                }

                if (infoList.get(position).getInfoItemsList().size() >= 7) {
                    infoViewHolder.tvItemLeft7.setText(infoList.get(position).getInfoItemsList().get(6).getKey());
                    infoViewHolder.tvItemRight7.setText(infoList.get(position).getInfoItemsList().get(6).getValue());
                } else {
                    infoViewHolder.tvItemLeft7.setVisibility(View.GONE);
                    infoViewHolder.tvItemRight7.setVisibility(View.GONE);
                }

                break;

            // Ad rows need no binding because their holder loaded its ad on construction.
            case 1:
                break;


        }

    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

}
