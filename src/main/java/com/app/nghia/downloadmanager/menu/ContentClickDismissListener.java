/*
 * Dismisses the bookmark editing popup when its content layout is tapped; nothing typed into the
 * fields is saved.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class ContentClickDismissListener implements View.OnClickListener {
    final EditBookmarkPopup owner;

    ContentClickDismissListener(EditBookmarkPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupWindow.dismiss();
    }
}
