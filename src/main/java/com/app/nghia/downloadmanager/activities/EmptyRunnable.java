/*
 * A Runnable whose run method does nothing; it only keeps a MainActivity reference.
 */
package com.app.nghia.downloadmanager.activities;

class EmptyRunnable implements Runnable {

    final MainActivity activity;

    EmptyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    }

}
