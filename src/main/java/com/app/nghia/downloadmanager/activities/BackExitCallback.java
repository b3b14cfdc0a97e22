package com.app.nghia.downloadmanager.activities;

/**
 * Same as ExitAppCallback: closes every open tab when run.
 */
class BackExitCallback implements Runnable {

    final MainActivity activity;

    BackExitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.closeAllTabs();
    }
}
