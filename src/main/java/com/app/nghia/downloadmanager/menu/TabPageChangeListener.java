/*
 * Keeps the tab styling in step with the pager. A selected page, reported through onPageSelected
 * or its Legacy variant, is passed to updateTabs, and the scroll callbacks do nothing.
 */
package com.app.nghia.downloadmanager.menu;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchDialog dialog;

    TabPageChangeListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onPageScrollStateChanged(int state) {
    }


    public void onPageScrolledLegacy(int position, float offset, int offsetPixels) {
    }

    public void onPageScrollStateChangedLegacy(int state) {
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * Selecting page 2 or 3 also styles the bookmark tab, because updateTabs treats every non-zero
     * index that way.
     */
    public void onPageSelected(int tab) {
        dialog.updateTabs(tab);
    }

    public void onPageSelectedLegacy(int tab) {
        dialog.updateTabs(tab);
    }

}
