/*
 * Switches the pager to the history page at index 0 and restyles the tabs to match.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class HistoryTabClickListener implements View.OnClickListener {
    final SearchDialog dialog;

    HistoryTabClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onClick(View v) {
        dialog.viewPager.setCurrentItem(0);
        dialog.updateTabs(0);
    }
}
