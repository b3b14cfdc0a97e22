/*
 * Relays ViewPager page changes to the bookmark panel, which selects the matching tab. Scroll
 * progress and scroll-state changes are ignored.
 */
package com.app.nghia.downloadmanager.menu;

import android.support.v4.view.ViewPager;

/**
 * Highlights the panel's tab for the page swiped to.
 */
class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final BookmarkPanel panel;

    PanelPageChangeListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * Position is the index of the new page, passed as it is to selectTab.
     */
    public void onPageSelected(int position) {
        this.panel.selectTab(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
