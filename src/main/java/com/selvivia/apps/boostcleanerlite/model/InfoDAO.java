/*
 * Groups a title, an icon and an ordered list of text key/value pairs into one read-only item; the
 * list reference is kept as given, and the empty constructor leaves all three null.
 */
package com.selvivia.apps.boostcleanerlite.model;

import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

public class InfoDAO {
    private Drawable icon;
    private String title;
    private List<Map.Entry<String, String>> infoItemsList;

    public InfoDAO(){

    }
    public InfoDAO(String title, Drawable icon, List<Map.Entry<String, String>> infoList){
        this.title = title;
        this.icon = icon;
        this.infoItemsList = infoList;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public List<Map.Entry<String, String>> getInfoItemsList() {
        return infoItemsList;
    }
}
