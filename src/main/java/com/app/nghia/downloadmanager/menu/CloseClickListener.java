/*
 * Closes the bookmark editing popup when its close button is tapped; the dismiss listener that
 * show() registers then restores the activity window.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final EditBookmarkPopup owner;

    CloseClickListener(EditBookmarkPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupWindow.dismiss();
    }
}
