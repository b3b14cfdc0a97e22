/*
 * Handles a tap on a search row's delete icon by showing a ConfirmDialog; this listener keeps the
 * row's texts and position for the confirm listener it hands over.
 */
package com.app.nghia.downloadmanager.adapters;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;

class SearchDeleteListener implements View.OnClickListener {
    final SearchListAdapter adapter;
    final String[][] texts;
    final int position;
    SearchDeleteListener(SearchListAdapter searchListAdapter, String[][] nTexts, int nPosition){
        adapter = searchListAdapter;
        texts = nTexts;
        position = nPosition;
    }
    @Override
    public void onClick(View v) {
        // create dialog
        adapter.deleteDialog = new ConfirmDialog(adapter.context, adapter.context.getResources().getString(R.string.delete_select_history),
                new SearchDeleteConfirmListener(this));
        // Stored on the adapter so the confirm step can dismiss it.
        adapter.deleteDialog.show();
    }
}
