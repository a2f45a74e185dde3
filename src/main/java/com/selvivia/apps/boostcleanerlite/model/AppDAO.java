/*
 * Carries one cleaner list row: an app's icon, label and package, a ready-made size label, a
 * whole-number size used for totals, and a selection flag that starts true. Only the flag can
 * change after construction.
 */
package com.selvivia.apps.boostcleanerlite.model;

import android.graphics.drawable.Drawable;

public class AppDAO {
    private Drawable icon;
    private String appName;
    private String appPackage;
    private String cache;
    /**
     * On the boost screen this is the cache in whole MB, computed as bytes / 1024000.
     */
    private int cacheSize;
    private boolean selected = true;

    public AppDAO() {
    }

    public AppDAO(Drawable icon, String appName, String appPackage, String cache, int cacheSize) {
        this.icon = icon;
        this.appName = appName;
        this.appPackage = appPackage;
        this.cache = cache;
        this.cacheSize = cacheSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getCache() {
        return cache;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
