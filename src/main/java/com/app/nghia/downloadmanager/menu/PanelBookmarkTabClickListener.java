package com.app.nghia.downloadmanager.menu;

import android.view.View;

/**
 * Switches to the bookmark page and keeps the tab highlight in step with the pager.
 */
class PanelBookmarkTabClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    PanelBookmarkTabClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab already shown fires no page change, so the highlight is set directly as
        // well.
        this.panel.viewPager.setCurrentItem(1);
        this.panel.selectTab(1);
    }
}
