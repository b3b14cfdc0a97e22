/*
 * Closes the add popup's inner window when close is tapped; this runs the dismiss listener that
 * showPopup set.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final AddToPopupWindow popup;

    CloseClickListener(AddToPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
