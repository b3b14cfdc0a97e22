/*
 * On click, it may show an interstitial ad, counts the click in adCounter, sends message 1 to a
 * new UiHandler, and after 100 ms scrolls the tab strip to the current tab.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class NewTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    NewTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.maybeShowInterstitialAd(-1);
        MainActivity.adCounter++;
        new UiHandler().sendEmptyMessage(1);
        MainActivity.tabScrollView.postDelayed(new ScrollToStartAfterTabRunnable(this), 100);
    }
}
