package com.app.nghia.downloadmanager.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Runs the caller's follow-up once the interstitial is closed.
 */
class AdClosedListener extends AdListener {

    final Runnable onDone;

    AdClosedListener(Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    public void onAdClosed() {
        // A null follow-up is allowed; closing the ad then does nothing more.
        if (onDone != null) {
            onDone.run();
        }
    }
}
