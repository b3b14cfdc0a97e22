/*
 * Applies a drag reorder of a home page item. It reloads the three parallel lists of names, icon
 * paths and urls, moves the entry from originalPosition to newPosition in all three, saves them
 * back and redraws the home page.
 */
package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.View.OnChangeListener;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.Collections;

class HomeItemChangeListener implements OnChangeListener {

    final MainActivity activity;

    HomeItemChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(int originalPosition, int newPosition) {
        Utils.loadHomePageNames(MainActivity.homePageItemName);
        Utils.loadHomePageImages(MainActivity.homePageImageUrls);
        Utils.loadHomePageUrls(MainActivity.homePageUrls);

        // Moving forward shifts the item one step at a time; for example, moving from 1 to 3 on
        // [a,b,c,d] swaps (1,2) and then (2,3), giving [a,c,d,b].
        if (originalPosition < newPosition) {
            for (int i = originalPosition; i < newPosition; i++) {
                // All three lists are swapped together because index i in each describes the same
                // item; swapping only one would mix items up.
                Collections.swap(MainActivity.homePageItemName, i, i + 1);
                Collections.swap(MainActivity.homePageImageUrls, i, i + 1);
                Collections.swap(MainActivity.homePageUrls, i, i + 1);
            }
        } else if (originalPosition > newPosition) {
            // Moving back swaps downward. Equal positions skip both loops, and the lists are just
            // saved again.
            for (int i = originalPosition; i > newPosition; i--) {
                Collections.swap(MainActivity.homePageItemName, i, i - 1);
                Collections.swap(MainActivity.homePageImageUrls, i, i - 1);
                Collections.swap(MainActivity.homePageUrls, i, i - 1);
            }
        }
        Utils.saveHomePageNames(MainActivity.homePageItemName);
        Utils.saveHomePageImages(MainActivity.homePageImageUrls);
        Utils.saveHomePageUrls(MainActivity.homePageUrls);
        MainActivity.refreshHomePageItem();
    }
}
