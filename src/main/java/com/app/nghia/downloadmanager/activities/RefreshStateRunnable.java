package com.app.nghia.downloadmanager.activities;

/**
 * Closes every open tab through MainActivity when run.
 */
class RefreshStateRunnable implements Runnable {

    final MainActivity activity;

    RefreshStateRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MainActivity.closeAllTabs();
    }
}
