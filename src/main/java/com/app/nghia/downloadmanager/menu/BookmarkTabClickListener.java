/*
 * Switches the search dialog's pager to the bookmark page at index 1 and restyles the tabs to
 * match.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class BookmarkTabClickListener implements View.OnClickListener {
    final SearchDialog dialog;

    BookmarkTabClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onClick(View v) {
        dialog.viewPager.setCurrentItem(1);
        dialog.updateTabs(1);
    }
}
