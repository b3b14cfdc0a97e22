/*
 * Runnable that closes all browser tabs through the static MainActivity.closeAllTabs when it runs.
 */
package com.app.nghia.downloadmanager.activities;

class ExitAppCallback implements Runnable {

    final MainActivity activity;

    ExitAppCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MainActivity.closeAllTabs();
    }
}
