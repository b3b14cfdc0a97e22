/*
 * Each message it handles starts a new thread that downloads the favicon for the bundle's url
 * string.
 */
package com.app.nghia.downloadmanager.activities;

import android.os.Handler;
import android.os.Message;

final class FaviconHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        new Thread(new DownloadFaviconRunnable(this, msg.getData().getString("url"))).start();
    }
}
