/*
 * After the user confirms, deletes the search row's URL from the database, removes the row,
 * renumbers the checked flags, redraws and dismisses the dialog.
 */
package com.app.nghia.downloadmanager.adapters;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class SearchDeleteConfirmListener implements View.OnClickListener {
    final SearchDeleteListener parent;
    SearchDeleteConfirmListener(SearchDeleteListener deleteListener){
        parent = deleteListener;
    }
    @Override
    public void onClick(View v) {
        Utils.removeFromDatabase(parent.adapter.context, parent.texts[0][1]);
        parent.adapter.items.remove(parent.position);
        // Removing position 1 turns the flags at 2 and 3 into 1 and 2.
        parent.adapter.checkedStates = ViewPagerDeleteConfirmListener.shiftChecked(parent.adapter.checkedStates, parent.position);
        parent.adapter.notifyDataSetChanged();
        parent.adapter.deleteDialog.dismiss();
    }
}
