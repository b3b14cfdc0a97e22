package com.app.nghia.downloadmanager.View;

import android.view.View;

/**
 * Shows the tapped tab and closes the tab list.
 */
class TabRowClickListener implements View.OnClickListener {

    final BottomTabPopup popup;
    final int tabId;

    TabRowClickListener(BottomTabPopup popup, int tabId) {
        this.popup = popup;
        this.tabId = tabId;
    }

    @Override
    public void onClick(View v) {
        // switchTab closes the tab when the last touch was on a tab's close icon; a tap in this
        // list never is.
        popup.activity.touchX = Integer.MIN_VALUE;
        popup.activity.touchY = Integer.MIN_VALUE;
        // Integer.MIN_VALUE lies far outside any view's bounds, so the close-icon check in
        // switchTab cannot match.
        popup.activity.switchTab(tabId);
        popup.dismiss();
    }
}
