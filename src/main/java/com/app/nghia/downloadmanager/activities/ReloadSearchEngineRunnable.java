/*
 * For any tabIndex other than 10 or 11, it passes historyRows[tabIndex-1][0] to
 * Utils.addToDatabase and then reloads the current WebView; for 10 and 11 it does nothing.
 */
package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.tasks.Utils;

class ReloadSearchEngineRunnable implements Runnable {

    final MainActivity activity;

    ReloadSearchEngineRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabIndex != 10 && activity.tabIndex != 11) {
            Utils.addToDatabase(MainActivity.appContext, MainActivity.historyRows[activity.tabIndex - 1][0]);
            MainActivity.currentWebView.reload();
        }
    }
}
