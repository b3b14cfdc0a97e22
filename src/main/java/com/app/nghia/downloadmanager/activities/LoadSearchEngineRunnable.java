/*
 * Opens a new tab by tabIndex: 10 opens a Google search with an empty query, and any other n opens
 * historyRows[n-1][0], so 3 reads row 2.
 */
package com.app.nghia.downloadmanager.activities;

class LoadSearchEngineRunnable implements Runnable {

    final MainActivity activity;

    LoadSearchEngineRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabIndex == 10) {
            MainActivity.openTab("https://www.google.com/search?q=", true);
        } else {
            MainActivity.openTab(MainActivity.historyRows[activity.tabIndex - 1][0], true);
        }
    }
}
