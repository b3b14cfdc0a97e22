/*
 * Hides the history list layout and shows the history empty views.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;

class HidePanelCallback implements ContextMenuListener {
    final LinearLayout layout;
    final BookmarkPanel panel;

    HidePanelCallback(BookmarkPanel bookmarkPanel, LinearLayout linearLayout) {
        this.panel = bookmarkPanel;
        this.layout = linearLayout;
    }

    @Override
    public void onAction(int action) {
        // The action argument is ignored, so every action value gives the same result.
        this.layout.setVisibility(View.GONE);
        this.panel.historyEmptyView.setVisibility(View.VISIBLE);
        this.panel.historyEmptyHint.setVisibility(View.VISIBLE);
    }
}
