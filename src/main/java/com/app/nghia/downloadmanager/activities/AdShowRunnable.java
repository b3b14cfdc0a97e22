/*
 * When posted and run, asks the held activity to load its interstitial ad.
 */
package com.app.nghia.downloadmanager.activities;

class AdShowRunnable implements Runnable {

    final MainActivity activity;

    AdShowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInterstitialAd();
    }
}
