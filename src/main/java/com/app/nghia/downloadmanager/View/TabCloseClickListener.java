package com.app.nghia.downloadmanager.View;

import android.view.View;

/**
 * Closes the tab of the row; the tab list is hidden when the tab's closing animation ends.
 */
class TabCloseClickListener implements View.OnClickListener {

    final BottomTabPopup popup;
    final int tabId;

    TabCloseClickListener(BottomTabPopup popup, int tabId) {
        this.popup = popup;
        this.tabId = tabId;
    }

    @Override
    public void onClick(View v) {
        // The cross is disabled at once, so repeated taps cannot start a second close of the same
        // tab while its animation runs.
        v.setEnabled(false);
        popup.activity.hideTabWithAnimation(tabId, true);
    }
}
