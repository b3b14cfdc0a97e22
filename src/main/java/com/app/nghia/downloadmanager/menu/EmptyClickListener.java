/*
 * Click handler that does nothing; attaching it makes the bookmark dialog's outer layout
 * clickable, so taps on it stop there.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final EditBookmarkPopup owner;

    EmptyClickListener(EditBookmarkPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
    }
}
