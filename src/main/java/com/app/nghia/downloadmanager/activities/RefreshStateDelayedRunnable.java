package com.app.nghia.downloadmanager.activities;

/**
 * Same as RefreshStateRunnable: closes every open tab when run.
 */
class RefreshStateDelayedRunnable implements Runnable {

    final MainActivity activity;

    RefreshStateDelayedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.closeAllTabs();
    }
}
