package com.app.nghia.downloadmanager.menu;

import android.support.v4.view.ViewPager;

/**
 * Only page selection matters; the Legacy variants forward the same way so either callback style
 * keeps the tab colors in step.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchDialog dialog;

    TabPageChangeListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onPageScrollStateChanged(int i) {
    }


    public void onPageScrolledLegacy(int i, float f, int i2) {
    }

    public void onPageScrollStateChangedLegacy(int i) {
    }

    public void onPageScrolled(int i, float v, int i2) {
    }

    public void onPageSelected(int tab) {
        dialog.updateTabs(tab);
    }

    public void onPageSelectedLegacy(int tab) {
        dialog.updateTabs(tab);
    }

}
