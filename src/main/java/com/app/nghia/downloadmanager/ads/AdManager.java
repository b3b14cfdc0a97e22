package com.app.nghia.downloadmanager.ads;

import android.app.Activity;

import com.app.nghia.downloadmanager.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the one interstitial ad of the app. An ad is shown only when one has loaded; the callback
 * given with it runs when the ad is closed, or at once when there is no ad to show.
 */
public class AdManager {

    /**
     * A lazy singleton without synchronization; ResourceReleaser sets it back to null.
     */
    static AdManager instance;

    InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts loading an interstitial; with reload false a loaded or loading one is kept.
     */
    public void preloadAd(Activity activity, boolean reload) {
        if (interstitialAd == null || reload) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Same as showAdWithOptions with the next ad loaded afterwards.
     */
    public void showAd(Activity activity, boolean showIfReady, Runnable onDone) {
        showAdWithOptions(activity, showIfReady, true, onDone);
    }

    /**
     * Shows the loaded ad (when showIfReady) and runs onDone after it closes; when no ad is shown,
     * onDone runs at once. With preloadNext the next ad starts loading.
     */
    public void showAdWithOptions(Activity activity, boolean showIfReady, boolean preloadNext, Runnable onDone) {
        if (showIfReady && isAdReady()) {
            // The field is cleared before the ad is shown, so the same ad is never shown twice.
            InterstitialAd shown = interstitialAd;
            interstitialAd = null;
            shown.setAdListener(new AdClosedListener(onDone));
            // In this branch onDone runs later, from onAdClosed, not here.
            shown.show();
        } else if (onDone != null) {
            onDone.run();
        }
        if (preloadNext) {
            // With reload false, a new ad loads only if the field is null, which it is after an ad
            // has been shown.
            preloadAd(activity, false);
        }
    }
}
