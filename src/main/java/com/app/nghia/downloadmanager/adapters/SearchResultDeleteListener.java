/*
 * Shows a delete confirmation for one search result row, holding that row's texts and position so
 * the SearchResultDeleteConfirmListener passed to the dialog can remove it.
 */
package com.app.nghia.downloadmanager.adapters;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;

class SearchResultDeleteListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final String[][] texts;
    final int position;
    SearchResultDeleteListener(SearchResultAdapter searchResultAdapter, String[][] nTexts, int nPosition){
        adapter = searchResultAdapter;
        texts = nTexts;
        position = nPosition;
    }
    @Override
    public void onClick(View v) {
        // create dialog
        adapter.deleteDialog = new ConfirmDialog(adapter.context, adapter.context.getResources().getString(R.string.delete_select_history),
                new SearchResultDeleteConfirmListener(this));
        // Kept in the adapter field so the confirm listener can close it afterwards.
        adapter.deleteDialog.show();
    }
}
