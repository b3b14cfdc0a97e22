/*
 * Click handler that dismisses whichever PopupWindow was passed to its constructor, no matter
 * which view was tapped.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.PopupWindow;

class DismissOnClickListener implements View.OnClickListener {
    final BookmarkEditPopup owner;
    final PopupWindow popup;

    DismissOnClickListener(BookmarkEditPopup bookmarkPopup, PopupWindow popupWindow) {
        this.owner = bookmarkPopup;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
