/*
 * Each getter reads its value from a private preferences file on every call, so nothing is cached
 * and a saved change shows at the next read. Keys come from string resources, and each getter
 * falls back to its own default when the key is missing.
 */
package com.app.nghia.downloadmanager.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.nghia.downloadmanager.R;

/**
 * The download settings. DownloadSettingsActivity edits these preferences and the engine reads
 * them through the getters, with the same defaults as the settings screen.
 */
public class AppSettings {

    private App app;
    private SharedPreferences preferences;

    public AppSettings(App app) {
        this.app = app;
        // Private mode keeps the file to this app, and every getter reads from this single file.
        this.preferences = app.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getDownloadDirectory() {
        // The default is the app's own folder on external storage.
        return preferences.getString(app.getString(R.string.key_download_directory), ApplicationPath.applicationPath);
    }

    public boolean isAutoResume() {
        return preferences.getBoolean(app.getString(R.string.key_auto_resume), true);
    }

    public boolean isAutoUrlFilter() {
        return preferences.getBoolean(app.getString(R.string.key_auto_url_filter), true);
    }

    public boolean isFileCatalog() {
        return preferences.getBoolean(app.getString(R.string.key_file_catalog), true);
    }

    public boolean isSmartDownload() {
        return preferences.getBoolean(app.getString(R.string.key_smart_download), false);
    }

    public boolean isSingleDownloadProgress() {
        return preferences.getBoolean(app.getString(R.string.key_single_download_progress), true);
    }

    /**
     * The default is true, so DownloadSystem starts waiting tasks only while a connected Wi-Fi
     * network is active.
     */
    public boolean isDownloadViaWifiOnly() {
        return preferences.getBoolean(app.getString(R.string.key_download_via_wifi_only), true);
    }

    public int getNumberOfThreads() {
        return preferences.getInt(app.getString(R.string.key_number_of_threads), 1);
    }

    /**
     * The default is 2. DownloadSystem skips starting a task while the running count is at or
     * above this number, so a value of 0 would keep every task waiting.
     */
    public int getMaxDownloads() {
        return preferences.getInt(app.getString(R.string.key_max_downloads), 2);
    }
}
