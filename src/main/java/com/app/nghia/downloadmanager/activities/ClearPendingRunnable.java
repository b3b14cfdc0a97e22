package com.app.nghia.downloadmanager.activities;

/**
 * Drops the activity's toast reference. The toast itself is not cancelled here.
 */
class ClearPendingRunnable implements Runnable {

    final MainActivity activity;

    ClearPendingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toast = null;
    }
}
