package com.app.nghia.downloadmanager.ads;

/**
 * Drops the ad objects when the browser is destroyed; the next AdManager.getInstance() starts
 * afresh.
 */
public class ResourceReleaser {

    public static void release() {
        if (AdManager.instance != null) {
            // Clearing the field as well means a kept reference to the old instance reports no
            // ready ad.
            AdManager.instance.interstitialAd = null;
            AdManager.instance = null;
        }
    }
}
