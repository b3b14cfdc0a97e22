/*
 * Dismiss listener for the bookmark panel whose onDismiss body is empty.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.PopupWindow;

class PanelDismissListener implements PopupWindow.OnDismissListener {
    final BookmarkPanel panel;

    PanelDismissListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onDismiss() {
    }
}
