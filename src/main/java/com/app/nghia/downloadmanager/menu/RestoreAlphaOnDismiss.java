/*
 * Puts AddToPopup's activity window back to full alpha, without the dim flag, once that popup
 * closes.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores full alpha and clears the dim flag set by AddToPopup.showPopup.
 */
class RestoreAlphaOnDismiss implements PopupWindow.OnDismissListener {
    final AddToPopup owner;

    RestoreAlphaOnDismiss(AddToPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = this.owner.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changes to the params object reach the window only when it is passed back through
        // setAttributes.
        this.owner.activity.getWindow().setAttributes(lp);
    }
}
