/*
 * Loads into the current WebView instead of a new tab, chosen by tabIndex: 10 loads an empty
 * Google search, and any other n loads historyRows[n-1][0], so 1 reads row 0.
 */
package com.app.nghia.downloadmanager.activities;

class LoadSearchEngineUrlRunnable implements Runnable {

    final MainActivity activity;

    LoadSearchEngineUrlRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabIndex == 10) {
            MainActivity.currentWebView.loadUrl("https://www.google.com/search?q=");
        } else {
            MainActivity.currentWebView.loadUrl(MainActivity.historyRows[activity.tabIndex - 1][0]);
        }
    }
}
