/*
 * Scans installed packages for cache size, lists those holding at least 1,024,000 bytes, lets the
 * user toggle them, then animates the selected ones out of the list while recording the clean in
 * default shared preferences. getpackageSize schedules one reflective getPackageSizeInfo call per
 * package, 60 ms apart. Each result reaches cachePackState on a binder thread, which counts it in
 * finishedStats, appends a row to the adapter and appsWithCache together on the UI thread, and
 * updates the header total. Row toggles and the boost button act only once finishedStats reaches
 * res.size(). Selection is kept in step across appsWithCache flags, adapter items, the MB total
 * size and lowestSelected.
 */
package com.selvivia.apps.boostcleanerlite.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.library.SmoothCheckBox;

import com.selvivia.apps.boostcleanerlite.R;
import com.selvivia.apps.boostcleanerlite.model.AppDAO;
import com.selvivia.apps.boostcleanerlite.utility.Utils;
import com.selvivia.apps.boostcleanerlite.view.adapter.CacheAdapter;
import com.selvivia.apps.boostcleanerlite.view.widget.RecyclerItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BoostActivity extends AppCompatActivity {
    /**
     * Message codes sent to handle; only FETCH_PACKAGE_SIZE_COMPLETED has a case there, and it
     * copies the byte total into size.
     */
    public static final int FETCH_PACKAGE_SIZE_COMPLETED = 100;
    public static final int ALL_PACAGE_SIZE_COMPLETED = 200;

    RecyclerView rvCacheApps;
    TextView tvCacheSize;
    TextView tvSuffix;
    TextView tvCacheCleared;
    MaterialProgressBar progressBar;
    TextView tvCurrentAppName;
    ImageView ivCurrentApp;
    Button buBoost;

    RelativeLayout rlClear;

    ImageView ivBack;

    NativeExpressAdView adView;

    AppDetails cAppDetails;
    IDataStatus onIDataStatus;
    /**
     * Count of size callbacks received, successful or not; reaching res.size() unlocks row toggles
     * and the boost button. It is changed under the activity's lock.
     */
    int finishedStats = 0;
    /**
     * Sum of cacheSize bytes over the listed packages, updated under the activity's lock.
     */
    long packageSize = 0;
    /**
     * Running total of the selection in whole MB; handle seeds it from packageSize and row toggles
     * adjust it.
     */
    long size = 0;
    /**
     * Every scanned package in install-list order; its size is the target that finishedStats
     * counts toward.
     */
    public ArrayList<AppDetails.PackageInfoStruct> res;
    /**
     * Packages shown as rows, appended in the same UI-thread step as each adapter row, so index i
     * here is row position i. Its selected flags decide which rows the boost removes.
     */
    public ArrayList<AppDetails.PackageInfoStruct> appsWithCache;
    /**
     * Index of the first selected row, or the row count when none is; the last removal animation
     * runs at this index and finishes the clean.
     */
    int lowestSelected = 0;

    /**
     * Once true, the boost button only closes the screen.
     */
    boolean finished = false;

    public interface IDataStatus {
        void onStatusListner(String pkgSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final Date date = new Date(System.currentTimeMillis());
        // The last clean time is read before the scan starts; 0 means no clean has been recorded.
        final long cleaned = sharedPref.getLong("clean_time", 0);

        progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
        rvCacheApps = (RecyclerView) findViewById(R.id.rvCacheApps);
        ivCurrentApp = (ImageView) findViewById(R.id.ivCurrentApp);
        tvCurrentAppName = (TextView) findViewById(R.id.tvCurrentAppName);
        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        tvSuffix = (TextView) findViewById(R.id.tvSuffix);
        rlClear = (RelativeLayout) findViewById(R.id.rlClear);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        adView = (NativeExpressAdView) findViewById(R.id.avFinished);
        tvCacheCleared = (TextView) findViewById(R.id.tvCacheCleared);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Backing list handed to CacheAdapter; the click handler reads row sizes from it by
        // position.
        final ArrayList<AppDAO> appList = new ArrayList<AppDAO>();
        final CacheAdapter cacheAdapter = new CacheAdapter(this, appList);
        rvCacheApps.setLayoutManager(new LinearLayoutManager(this));
        rvCacheApps.setItemAnimator(new SlideInRightAnimator(new DecelerateInterpolator()));
        rvCacheApps.setAdapter(cacheAdapter);
        rvCacheApps.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Toggles are ignored while the scan is still running, so totals and
                // lowestSelected change only after every package has reported.
                if (finishedStats >= res.size()) {

                    SmoothCheckBox chkSelect = ((SmoothCheckBox) view.findViewById(R.id.scbSelect));

                    if (chkSelect.isChecked()) {
                        chkSelect.setChecked(false, true);

                        // Subtracts the row's whole-number size in MB from the running total,
                        // shown in MB, or in GB past 1024 as the header does.
                        size -= appList.get(position).getCacheSize();
                        tvCacheSize.setText(String.valueOf(size > 1024 ? size / 1024 : size));
                        tvSuffix.setText(size > 1024 ? "GB" : "MB");

                        // appsWithCache and the adapter share row positions, so both copies of the
                        // flag are cleared for the same app.
                        appsWithCache.get(position).selected = false;
                        ((CacheAdapter) rvCacheApps.getAdapter()).getApp(position).setSelected(false);

                        // When the lowest selected row is unchecked, scan for the next selected
                        // one; if none remains, lowestSelected is the row count.
                        if (position == lowestSelected) {
                            lowestSelected = appsWithCache.size();
                            for (int i = 0; i < appsWithCache.size(); i++) {
                                if (appsWithCache.get(i).selected) {
                                    lowestSelected = i;
                                    break;
                                }
                            }
                        }
                    } else {

                        chkSelect.setChecked(true, true);

                        // For example, re-checking a 51 MB row when size is 1000 gives 1051, which
                        // is shown as 1 GB.
                        size += appList.get(position).getCacheSize();
                        tvCacheSize.setText(String.valueOf(size > 1024 ? size / 1024 : size));
                        tvSuffix.setText(size > 1024 ? "GB" : "MB");

                        appsWithCache.get(position).selected = true;

                        // A checked row above the current lowest becomes the new lowest, and the
                        // boost's final removal waits for it.
                        if (position < lowestSelected) {
                            lowestSelected = position;
                        }
                        ((CacheAdapter) rvCacheApps.getAdapter()).getApp(position).setSelected(true);
                    }

                }


            }
        }));

        buBoost = (Button) findViewById(R.id.buBoost);
        buBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finished) {
                    finish();
                }

                // The boost starts only once all size results are in.
                if (finishedStats == res.size()) {
                    if (finished) {
                        finish();
                    } else {
                        // Blocks a second press while removals are pending; the button is
                        // re-enabled when the finish state is set.
                        buBoost.setClickable(false);

                        Utils.runAfter(0, new Runnable() {
                            @Override
                            public void run() {
                                final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                final SharedPreferences.Editor editor = sharedPref.edit();
                                final Date date = new Date(System.currentTimeMillis());
                                // clean_time is applied through its own editor, so a launch within
                                // four days opens in the finished state.
                                sharedPref.edit().putLong("clean_time", date.getTime()).apply();

                                // storage_cleaned stores the header figure as a float: as-is for a
                                // GB header, divided by 1000 for MB. For example, "512" MB stores
                                // 0.512 and "2" GB stores 2.0.
                                if (tvSuffix.getText().equals("MB")) {
                                    editor.putFloat("storage_cleaned", Float.valueOf(tvCacheSize.getText().toString()) / 1000);
                                    editor.commit();
                                } else if (tvSuffix.getText().equals("GB")) {
                                    editor.putFloat("storage_cleaned", Float.valueOf(tvCacheSize.getText().toString()));
                                    editor.commit();
                                }
                            }
                        });

                        // Copies the header text, such as "51 MB", before any rows are removed.
                        tvCacheCleared.setText(tvCacheSize.getText() + " " + tvSuffix.getText());


                        // Fades the progress bar back in while the rows animate out.
                        Utils.alphaAnimation(getResources(), progressBar, 1.0f, 500);

                        // With no rows, or none selected, there is nothing to animate, so the
                        // finish state is set right away.
                        if (rvCacheApps.getAdapter().getItemCount() == 0 || lowestSelected == appsWithCache.size()) {
                            Utils.alphaAnimation(getResources(), progressBar, 0.0f, 500);
                            Utils.alphaAnimation(getResources(), rlClear, 0.0f, 1000);
                            buBoost.setClickable(true);
                            finished = true;
                            buBoost.setText("Finish");
                        }

                        // Sum of the cache values of the selected rows seen so far; it is added to
                        // each row's delay.
                        int cleaning = 0;
                        // Walks from the bottom, so each removal happens below rows that are still
                        // waiting and their positions stay valid when their turn comes.
                        for (int i = rvCacheApps.getAdapter().getItemCount() - 1; i >= 0; i--) {

                            if (appsWithCache.get(i).selected) {
                                final int index = i;
                                // Staggers removals 350 ms apart, with the bottom row first; e.g.
                                // with 5 rows, row 4 waits 350 ms and row 0 waits 1750 ms, plus
                                // its own cache value and those of the selected rows below it.
                                cleaning += appsWithCache.get(i).cache;
                                int delay = 350 * (rvCacheApps.getAdapter().getItemCount() - i);
                                Utils.runAfter(cleaning + delay, new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((CacheAdapter) rvCacheApps.getAdapter()).remove(index);
                                                // The row at lowestSelected has the smallest
                                                // selected index and therefore the longest delay, so
                                                // its removal is the last one and switches the
                                                // screen to its finished state.
                                                if (index == lowestSelected) {
                                                    Utils.alphaAnimation(getResources(), progressBar, 0.0f, 500);
                                                    Utils.alphaAnimation(getResources(), rlClear, 0.0f, 500);
                                                    buBoost.setClickable(true);
                                                    finished = true;
                                                    buBoost.setText("Finish");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // Created before the scan so that result callbacks can append to it.
        appsWithCache = new ArrayList<>();
        getpackageSize();

        // For example, a clean 2 days ago gives 2 and opens in the finished state. The day count
        // is truncated, so 4.9 days gives 4 and does not. The scan runs either way.
        if (cleaned != 0) {
            Date cleanDate = new Date(cleaned);
            long daysSinceLastClean = TimeUnit.DAYS.convert(date.getTime() - cleanDate.getTime(), TimeUnit.MILLISECONDS);
            if (daysSinceLastClean < 4) {
                tvCacheCleared.setText("Device");
                buBoost.setText("Finish");
                rlClear.setVisibility(View.INVISIBLE);
                finished = true;
            }
        }
    }


    /**
     * Schedules one size request per package, i * 60 ms apart, so 10 packages are requested
     * between 0 and 540 ms. Results arrive later through cachePackState; the
     * ALL_PACAGE_SIZE_COMPLETED message sent right after scheduling matches no case in handle.
     */
    private void getpackageSize() {
        cAppDetails = new AppDetails(this);
        res = cAppDetails.getPackages();

        if (res != null) {
            for (int i = 0; i < res.size(); i++) {
                final int t = i;
                Utils.runAfter(i * 60, new Runnable() {
                    @Override
                    public void run() {
                        callGetStorage(t);
                    }
                });

            }
            handle.sendEmptyMessage(ALL_PACAGE_SIZE_COMPLETED);
            Log.v("Total Cache Size", " " + packageSize);
        }
    }

    /**
     * getPackageSizeInfo is reached by reflection; a failure is logged and reported as a failed
     * result, so finishedStats still reaches res.size().
     */
    private void callGetStorage(int t) {

        final PackageManager pm = getPackageManager();
        final cachePackState observer = new cachePackState();

        try {
            // getMethod looks the method up on the runtime class of the package manager; it takes
            // the package name and the observer.
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(pm, res.get(t).pname, observer);
            // On success, the result is counted only when the platform calls the observer back.
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        observer.onGetStatsCompleted(null, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the list of installed packages, with label, icon and version data, using the given
     * activity's package manager.
     */
    public class AppDetails {

        Activity mActivity;
        public AppDetails(Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Filled by getInstalledApps and returned itself, so a second call on the same instance
         * appends to the first result.
         */
        public ArrayList<PackageInfoStruct> res = new ArrayList<PackageInfoStruct>();
        public String[] app_labels;
        public ListView list;

        public ArrayList<PackageInfoStruct> getPackages() {
            ArrayList<PackageInfoStruct> apps = getInstalledApps(false); /* false = no system packages */
            return apps;
        }

        private ArrayList<PackageInfoStruct> getInstalledApps(boolean getSysPackages) {
            List<PackageInfo> packs = mActivity.getPackageManager().getInstalledPackages(0);
            try {
                // app_labels is sized for all packages and indexed like packs, so the slots for
                // skipped packages stay null.
                app_labels = new String[packs.size()];
            } catch (Exception e) {
                Toast.makeText(mActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                // When getSysPackages is false, packages whose versionName is null are skipped.
                if (!getSysPackages && (p.versionName == null)) {
                    continue;
                }
                PackageInfoStruct newInfo = new PackageInfoStruct();
                newInfo.appname = p.applicationInfo.loadLabel(mActivity.getPackageManager()).toString();
                newInfo.pname = p.packageName;
                newInfo.datadir = p.applicationInfo.dataDir;
                newInfo.versionName = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.icon = p.applicationInfo.loadIcon(mActivity.getPackageManager());
                res.add(newInfo);
                app_labels[i] = newInfo.appname;
            }
            return res;
        }

        /**
         * Per-package record: selected starts true, and cache holds the whole MB set by
         * cachePackState.
         */
        class PackageInfoStruct {
            Drawable icon;
            boolean selected = true;
            String appname = "";
            String pname = "";
            String versionName = "";
            int versionCode = 0;
            String datadir = "";
            int cache = 0;
        }
    }

    /**
     * Cache Size Calculator
     */
    private class cachePackState extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

            // Counted for every callback, including failed or skipped ones, so the count reaches
            // res.size() once all have reported. Binder threads may report at once, so counting
            // and summing hold the activity's lock.
            final boolean last;
            synchronized (BoostActivity.this) {
                last = ++finishedStats == res.size();
            }

            // The last callback ends the scan on the UI thread; the prompt text it sets also stops
            // the per-app header updates below.
            if (last) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.alphaAnimation(getResources(), progressBar, 0.0f, 500);

                        tvCurrentAppName.setText("Select junk files to clear");
                        ivCurrentApp.setVisibility(View.INVISIBLE);
                    }
                });

            }

            // Divides by 1024000, so failed results (no stats, as newer platforms answer), caches
            // under about 1 MB, and this app's own cache, are left out of the list and the total.
            final long tmpPSize = pStats == null ? 0 : pStats.cacheSize / 1024000;

            // The order of the checks matters: pStats is null only when tmpPSize is 0, so
            // packageName is read only for real results.
            if (tmpPSize != 0 && !pStats.packageName.equals(getPackageName())) {


                final AppDetails.PackageInfoStruct app;

                // find the installed app this result belongs to
                for (int i = 0; i < res.size(); i++) {
                    if (res.get(i).pname.equals(pStats.packageName)) {
                        app = res.get(i);

                        // For example, 52,428,800 bytes divided by 1000 gives 52428; that is over
                        // 1024, so dividing by 1024 gives 51 with "MB". The GB step runs only on a
                        // result still above 1024.
                        String prefix = "KB";

                        long tmpCacheSize = pStats.cacheSize / 1000;

                        if (tmpCacheSize > 1024) {
                            tmpCacheSize /= 1024;
                            prefix = "MB";
                        }
                        if (tmpCacheSize > 1024) {
                            tmpCacheSize /= 1024;
                            prefix = "GB";
                        }

                        final String fPrefix = prefix;
                        final long fAppCacheSize = tmpCacheSize;

                        // The same 52,428,800 bytes give 51 whole MB here, the figure used for
                        // totals and removal delays.
                        app.cache = (int) (pStats.cacheSize / 1024000);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Until the scan ends, the header shows the app just measured.
                                if (!tvCurrentAppName.getText().equals("Select junk files to clear")) {
                                    tvCurrentAppName.setText(app.appname);
                                    ivCurrentApp.setBackground(app.icon);
                                }
                                ((CacheAdapter) rvCacheApps.getAdapter()).add(new AppDAO(app.icon, app.appname, app.pname, fAppCacheSize + " " + fPrefix, app.cache));
                                // Scrolls to the index the new row takes, because appsWithCache
                                // has not grown yet; the append right after keeps it in step with
                                // the adapter.
                                rvCacheApps.scrollToPosition(appsWithCache.size());

                                appsWithCache.add(app);

                            }
                        });
                        // Stops at the first package with this name.
                        break;
                    }
                }

                Log.d("Package Size", "" + pStats.packageName);
                Log.i("Cache Size", "" + pStats.cacheSize);
                Log.w("Data Size", "" + pStats.dataSize);

                // Summed under the same lock as finishedStats because callbacks can overlap.
                synchronized (BoostActivity.this) {
                    packageSize += pStats.cacheSize;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String suffix = "MB";
                        // For example, 2,200,000,000 bytes gives 2148 MB, which is over 1024, so
                        // the header shows 2 GB.
                        long cache = packageSize / 1024000;

                        if (cache > 1024) {
                            cache /= 1024;
                            suffix = "GB";
                        }
                        tvCacheSize.setText(String.valueOf(cache));
                        tvSuffix.setText(suffix);
                    }
                });

                Log.v("Total Cache Size", " " + packageSize);
                // Lets handle reseed size from the new total on the main thread.
                handle.sendEmptyMessage(FETCH_PACKAGE_SIZE_COMPLETED);
            }

        }
    }

    /**
     * Created without a Looper, so it is tied to the thread that constructs the activity.
     * FETCH_PACKAGE_SIZE_COMPLETED sets size to the current total in whole MB, and leaves size
     * unchanged while packageSize is still 0.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FETCH_PACKAGE_SIZE_COMPLETED:
                    if (packageSize > 0) {
                        size = packageSize / 1024000;
                    }
            }
        }
    };
}
