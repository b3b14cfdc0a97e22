/*
 * Empties the search field when the clear icon is tapped, and leaves the dialog open.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SearchDialog dialog;

    SearchClearListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onClick(View button) {
        dialog.searchInput.setText("");
    }
}
