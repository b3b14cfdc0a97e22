package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.tasks.Utils;

class DownloadFaviconRunnable implements Runnable {

    final FaviconHandler faviconHandler;
    final String url;

    DownloadFaviconRunnable(FaviconHandler faviconHandler, String url) {
        this.faviconHandler = faviconHandler;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // Fetches /favicon.ico over plain http from the host in url and saves it under that
            // url. Failures are only printed.
            MainActivity.saveThumbnail(Utils.downloadBitmap("http://" + url + "/favicon.ico"), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
