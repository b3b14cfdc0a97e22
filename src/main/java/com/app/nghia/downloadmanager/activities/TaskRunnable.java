/*
 * Handles at most one queued WebView per run: saves the captureWebView result under the page
 * title, drops it from the queue head, then reschedules pageRunnable two seconds later, even when
 * the queue was empty.
 */
package com.app.nghia.downloadmanager.activities;

import android.util.Log;
import android.webkit.WebView;

class TaskRunnable implements Runnable {

    final MainActivity activity;

    TaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((MainActivity.pendingList != null) && (MainActivity.pendingList.size() > 0)) {
            MainActivity.saveThumbnail(MainActivity.captureWebView((WebView) MainActivity.pendingList.get(0), true), ((WebView) MainActivity.pendingList.get(0)).getTitle());
            Log.i("savePicturesRunnable", "run");
            MainActivity.pendingList.remove(0);
        }
        activity.pageHandler.postDelayed(activity.pageRunnable, 2000L);
    }
}
