/*
 * Handles the three buttons of the bookmark options dialog: neutral removes the bookmark, negative
 * loads its URL in the tab at index, and positive opens the edit dialog.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.DialogInterface;

final class BookmarkOptionListener implements DialogInterface.OnClickListener {

    final String url;
    final int index;

    BookmarkOptionListener(String url, int index) {
        this.url = url;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                MainActivity.removeBookmark(url);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // The index must name a tab whose web view slot is not null.
                MainActivity.webViews[index].loadUrl(url);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                MainActivity.showEditBookmarkDialog(url);
                break;
            default:
                break;
        }
    }
}
