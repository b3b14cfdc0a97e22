package com.app.nghia.downloadmanager.activities;

/**
 * Loads the bookmarks and the most visited pages that the browser reads at start.
 */
class InitRunnable implements Runnable {

    final MainActivity activity;

    InitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Bookmarks load before history. Each result replaces its static field as a whole.
        MainActivity.bookmarks = MainActivity.loadBookmarks();
        MainActivity.historyRows = MainActivity.loadFrequentHistory(activity);
    }
}
