/*
 * Closes the panel's popup window on click.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    DismissClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.popup.dismiss();
    }
}
