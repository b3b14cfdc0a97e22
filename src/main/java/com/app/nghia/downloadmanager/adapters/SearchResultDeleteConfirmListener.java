/*
 * Once the user confirms, removes the result's URL (texts[0][1]) from the database, drops the row
 * at the stored position from the adapter's list, redraws and closes the dialog.
 */
package com.app.nghia.downloadmanager.adapters;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class SearchResultDeleteConfirmListener implements View.OnClickListener {
    final SearchResultDeleteListener parent;
    SearchResultDeleteConfirmListener(SearchResultDeleteListener deleteListener){
        parent = deleteListener;
    }
    @Override
    public void onClick(View v) {
        Utils.removeFromDatabase(parent.adapter.context, parent.texts[0][1]);
        parent.adapter.items.remove(parent.position);
        parent.adapter.notifyDataSetChanged();
        parent.adapter.deleteDialog.dismiss();
    }
}
