/*
 * Fetches the gift list once on its own thread, clears the manager's current item when the content
 * changed, records the update time, and posts the result to the main thread for
 * GiftManager.applyGiftData.
 */
package com.app.nghia.downloadmanager.appwall;

import android.os.Handler;
import android.os.Looper;

public class AppWallLoader extends Thread {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    final GiftManager manager;

    public AppWallLoader(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loading = true;

        String giftData = AppWallUtils.fetchAppWallContent(manager.urls);
        // A null fetch is never marked unchanged and does not touch the update time, yet the
        // posted task then applies null just as for unchanged data.
        boolean contentNotModified = giftData != null
                && giftData.equals(AppWallPrefs.getInstance().getAppWallData());
        if (giftData != null) {
            if (!contentNotModified) {
                manager.clearCurrentGift();
            }
            AppWallPrefs.getInstance().setLastAppWallUpdate(System.currentTimeMillis());
        }

        // The result is posted before loading is cleared, so the flag can drop while the result
        // still waits on the main thread.
        mainHandler.post(new LoaderResultTask(this, contentNotModified, giftData));
        manager.loading = false;
    }
}
