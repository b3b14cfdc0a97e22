package com.app.nghia.downloadmanager.other;

import android.webkit.URLUtil;

public class NetworkUtils {

    /**
     * The file name the url points to, guessed from the url alone.
     */
    public static String getFileNameFromUrl(String url) {
        // URLUtil supplies a default name when the url path has none.
        return URLUtil.guessFileName(url, null, null);
    }
}
