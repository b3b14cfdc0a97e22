package com.app.nghia.downloadmanager.appwall;

class LoaderResultTask implements Runnable {

    final AppWallLoader loader;
    final boolean upToDate;
    final String cachedData;

    LoaderResultTask(AppWallLoader loader, boolean upToDate, String cachedData) {
        this.loader = loader;
        this.upToDate = upToDate;
        this.cachedData = cachedData;
    }

    @Override
    public void run() {
        // Unchanged or failed fetches pass null, so the current gift list is kept.
        this.loader.manager.applyGiftData(this.upToDate ? null : this.cachedData);
    }
}
