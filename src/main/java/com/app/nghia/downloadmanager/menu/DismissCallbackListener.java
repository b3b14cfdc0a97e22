/*
 * Forwards the closing of a BookmarkEditPopup window to that popup's dismissCallback by calling
 * onConfirm; with no callback set, dismissal does nothing more.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.PopupWindow;

class DismissCallbackListener implements PopupWindow.OnDismissListener {
    final BookmarkEditPopup owner;

    DismissCallbackListener(BookmarkEditPopup bookmarkPopup) {
        this.owner = bookmarkPopup;
    }

    @Override
    public void onDismiss() {
        if (this.owner.dismissCallback != null) {
            this.owner.dismissCallback.onConfirm();
        }
    }
}
