package com.app.nghia.downloadmanager.menu;

import android.view.View;

/**
 * Switches to the history page and keeps the tab highlight in step with the pager.
 */
class PanelHistoryTabClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    PanelHistoryTabClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab already shown fires no page change, so the highlight is set directly as
        // well.
        this.panel.viewPager.setCurrentItem(0);
        this.panel.selectTab(0);
    }
}
