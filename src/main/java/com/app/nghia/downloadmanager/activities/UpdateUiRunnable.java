package com.app.nghia.downloadmanager.activities;

/**
 * Starts loading an interstitial ad on the activity when run.
 */
class UpdateUiRunnable implements Runnable {

    final MainActivity activity;

    UpdateUiRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInterstitialAd();
    }
}
