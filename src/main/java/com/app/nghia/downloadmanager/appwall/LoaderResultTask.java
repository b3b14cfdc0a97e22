/*
 * Runs on the main thread after a fetch and passes the fetched text to GiftManager.applyGiftData,
 * or null when the loader found it unchanged.
 */
package com.app.nghia.downloadmanager.appwall;

class LoaderResultTask implements Runnable {

    final AppWallLoader loader;
    final boolean upToDate;
    final String giftData;

    LoaderResultTask(AppWallLoader loader, boolean upToDate, String giftData) {
        this.loader = loader;
        this.upToDate = upToDate;
        this.giftData = giftData;
    }

    @Override
    public void run() {
        this.loader.manager.applyGiftData(this.upToDate ? null : this.giftData);
    }
}
