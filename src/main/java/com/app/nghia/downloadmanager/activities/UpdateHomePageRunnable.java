/*
 * Refreshes the home page grid: Utils fills the shared lists of names, image urls and urls, the
 * three go to the home page adapter together, and the adapter is reattached to the grid and
 * notified.
 */
package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.tasks.Utils;

public final class UpdateHomePageRunnable implements Runnable {

    UpdateHomePageRunnable() {
    }

    @Override
    public void run() {
        Utils.loadHomePageNames(MainActivity.homePageItemName);
        Utils.loadHomePageImages(MainActivity.homePageImageUrls);
        Utils.loadHomePageUrls(MainActivity.homePageUrls);

        MainActivity.homePageAdapter.setList(MainActivity.homePageItemName, MainActivity.homePageImageUrls, MainActivity.homePageUrls);

        MainActivity.homepage_grid.setAdapter(MainActivity.homePageAdapter);
        MainActivity.homePageAdapter.notifyDataSetChanged();
    }
}
