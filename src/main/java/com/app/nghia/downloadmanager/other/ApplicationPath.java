package com.app.nghia.downloadmanager.other;

import android.os.Environment;

import java.io.File;

/**
 * The app's own folder on external storage: the default download folder and the crash reports'
 * parent.
 */
public class ApplicationPath {

    public static final String FOLDER_NAME = "DownloadManager";
    /**
     * This is computed once, when the class loads, from the external storage path at that moment.
     */
    public static String applicationPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + FOLDER_NAME;
}
