/*
 * Feeds a RecyclerView with AppDAO entries, inflating cache_item rows whose icon, app name,
 * package, cache text and checkbox state come from the entry at each position. One list reference
 * is shared by getApp, add, remove, onBindViewHolder and getItemCount. Each structural change made
 * through add or remove is paired with the matching notify call, so the view's positions stay
 * aligned with the list indices.
 */
package com.selvivia.apps.boostcleanerlite.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.model.AppDAO;

import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.CacheViewHolder> {

    /**
     * The two-argument constructor and setInfoList store the caller's list itself, so add and
     * remove change that same list object.
     */
    private List<AppDAO> appList;
    private Context context;

    public AppDAO getApp(int position) {
        return appList.get(position);
    }

    /**
     * Leaves context null and starts from an empty list, so getItemCount is 0 until entries are
     * added.
     */
    public CacheAdapter() {

        appList = new ArrayList<>();
    }

    public CacheAdapter(Context context, List<AppDAO> appList) {

        this.context = context;
        this.appList = appList;
    }

    public void setInfoList(List<AppDAO> appList) {

        this.appList = appList;
    }

    @Override
    public CacheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cache_item, parent, false);


        return new CacheViewHolder(itemView);
    }

    public class CacheViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAppIcon;
        TextView tvAppName, tvPackageName, tvCache;
        SmoothCheckBox smcSelect;


        public CacheViewHolder(View itemView) {
            super(itemView);

            smcSelect = (SmoothCheckBox) itemView.findViewById(R.id.scbSelect);
            // onBindViewHolder later sets the checkbox from the entry's selected flag, so this
            // initial checked state is replaced on every bind.
            smcSelect.setChecked(true, true);
            ivAppIcon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            tvAppName = (TextView) itemView.findViewById(R.id.tvAppName);
            tvPackageName = (TextView) itemView.findViewById(R.id.tvPackageName);
            tvCache = (TextView) itemView.findViewById(R.id.tvCache);

        }

    }

    @Override
    public void onBindViewHolder(CacheViewHolder viewHolder, int position) {
        viewHolder.ivAppIcon.setBackground(appList.get(position).getIcon());
        viewHolder.tvPackageName.setText(appList.get(position).getAppPackage());
        viewHolder.tvAppName.setText(appList.get(position).getAppName());
        viewHolder.tvCache.setText(appList.get(position).getCache());
        viewHolder.smcSelect.setChecked(appList.get(position).getSelected());


    }

    public void remove(int position) {
        // The index must lie within the list. The entry is removed before the notify call so that
        // the adapter's count already reflects the removal.
        appList.remove(position);
        notifyItemRemoved(position);
    }

    public void add(AppDAO appDAO) {
        appList.add(appDAO);
        // The appended entry is always the last one: with three entries it lands at index 3, which
        // is the new size minus one.
        notifyItemInserted(appList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

}
