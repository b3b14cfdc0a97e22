/*
 * Persists app wall state through a lazily created singleton that wraps two private
 * SharedPreferences files. One file holds the downloaded gift list text, the clicked and update
 * package-name strings, the last update timestamp and the mirror flag; the other stores an integer
 * gift count per caller-supplied tag. init must run with a Context before any getter or setter,
 * since both preference fields start null. Getters fall back to null, 0 or false when a key was
 * never written.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.SharedPreferences;

public class AppWallPrefs {
    private static AppWallPrefs instance = null;
    private SharedPreferences giftCountPrefs;
    private SharedPreferences appWallPrefs;

    private AppWallPrefs() {
    }

    public static AppWallPrefs getInstance() {
        if (instance == null)
            instance = new AppWallPrefs();
        return instance;
    }

    /**
     * Each file is opened only once; later calls, even with another Context, keep the first
     * handles.
     */
    public void init(Context context) {
        if (appWallPrefs == null)
            appWallPrefs = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        if (giftCountPrefs == null)
            giftCountPrefs = context.getSharedPreferences("preference_gift_count", Context.MODE_PRIVATE);
    }

    public void setAppWallData(String data) {
        appWallPrefs.edit().putString(preference_appwall_data, data).apply();
    }

    public String getAppWallData() {
        return appWallPrefs.getString(preference_appwall_data, null);
    }

    public void setClickedPackageNames(String packageNamesString) {
        appWallPrefs.edit().putString(preference_clicked_packagenames, packageNamesString).apply();
    }

    public String getClickedPackageNames() {
        return appWallPrefs.getString(preference_clicked_packagenames, null);
    }

    public void setUpdatePackageNames(String packageNamesString) {
        appWallPrefs.edit().putString(preference_update_packagenames, packageNamesString).apply();
    }

    /**
     * Tags are used directly as keys, so a tag never saved reads as 0.
     */
    public int getGiftCount(String tag) {
        return giftCountPrefs.getInt(tag, 0);
    }

    public void setGiftCount(String tag, int giftCount) {
        // commit writes synchronously, unlike the apply calls in the other setters, so the count
        // is stored when this returns.
        giftCountPrefs.edit().putInt(tag, giftCount).commit();
    }

    public String getUpdatePackageNames() {
        return appWallPrefs.getString(preference_update_packagenames, null);
    }

    public long getLastAppWallUpdate() {
        return appWallPrefs.getLong(preference_last_appwall_update, 0);
    }

    public void setLastAppWallUpdate(long timestamp) {
        appWallPrefs.edit().putLong(preference_last_appwall_update, timestamp).apply();
    }

    public boolean isUseSecondUrl() {
        return appWallPrefs.getBoolean(preference_is_use_secondurl, false);
    }

    public void setUseSecondUrl(boolean useSecondUrl) {
        appWallPrefs.edit().putBoolean(preference_is_use_secondurl, useSecondUrl).apply();
    }

    /**
     * These are instance fields, but they are initialised when the object is built, before any
     * method can read them.
     */
    private String preference_appwall_data = "preference_appwall_data";
    private String preference_clicked_packagenames = "preference_clicked_packagenames";
    private String preference_update_packagenames = "preference_update_packagenames";
    private String preference_last_appwall_update = "preference_last_appwall_update";
    private String preference_is_use_secondurl = "preference_is_use_secondurl";
}
