/*
 * Clears the activity's stored toast reference, leaving the field null until another toast is
 * kept.
 */
package com.app.nghia.downloadmanager.activities;

class ToastResetRunnable implements Runnable {

    final MainActivity activity;

    ToastResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toast = null;
    }
}
