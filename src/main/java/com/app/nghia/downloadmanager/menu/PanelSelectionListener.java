package com.app.nghia.downloadmanager.menu;

import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;

/**
 * The panel's bookmark list has no check boxes, so a selection change needs no answer.
 */
class PanelSelectionListener implements DownloadStateListener {
    final BookmarkPanel panel;

    PanelSelectionListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    /**
     * The body is empty on purpose; this instance is passed only to satisfy the adapter's
     * constructor.
     */
    @Override
    public void onSelectionChanged(boolean allSelected, boolean anySelected) {
    }
}
