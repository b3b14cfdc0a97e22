/*
 * Dismiss handler for the search engine popup that takes no action when the window closes.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.PopupWindow;

class EmptyDismissListener implements PopupWindow.OnDismissListener {
    final SearchEnginePopup owner;

    EmptyDismissListener(SearchEnginePopup popup) {
        this.owner = popup;
    }

    @Override
    public void onDismiss() {
    }
}
