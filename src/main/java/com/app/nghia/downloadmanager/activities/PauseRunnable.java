/*
 * Saves the urls of the open tabs to the memory setting as one string, each url followed by the
 * separator.
 */
package com.app.nghia.downloadmanager.activities;

class PauseRunnable implements Runnable {

    final MainActivity activity;

    PauseRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String pendingTabs = "";
        // Checks slots 0 to 11 and skips empty ones; for example, tabs in slots 0 and 3 give url0,
        // separator, url3, separator.
        for (int i = 0; i < 12; i++) {
            if (MainActivity.tabUrlsAndTitles[i][0] != null) {
                pendingTabs += MainActivity.tabUrlsAndTitles[i][0] + "|$|SEPARATOR|$|";
            }
        }
        MainActivity.settingsEditor.putString("memory", pendingTabs);
        MainActivity.settingsEditor.commit();
    }
}
