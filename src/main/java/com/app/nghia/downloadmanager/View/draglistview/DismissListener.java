/*
 * Undoes the dimming the popup's constructor applied: window alpha goes back to 1.0 and
 * FLAG_DIM_BEHIND is cleared, then both are written back with setAttributes.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    private final AddToPopupWindow popup;

    DismissListener(AddToPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = popup.activity
                .getWindow().getAttributes();
        lp.alpha = 1.0f;
        popup.activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popup.activity.getWindow().setAttributes(lp);
    }
}
