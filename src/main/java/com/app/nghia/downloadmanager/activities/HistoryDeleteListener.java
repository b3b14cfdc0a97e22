/*
 * Handles a press of the history delete button by storing the first field of every checked row in
 * the activity's items list. If any row was checked, it opens a confirm dialog whose confirm
 * action is ConfirmDeleteHistoryListener, which reads these fields later.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

class HistoryDeleteListener implements View.OnClickListener {

    final HistoryActivity activity;
    final CheckBox selectAllBox;
    final ImageView deleteButton;
    final HistoryAdapter adapter;

    HistoryDeleteListener(HistoryActivity activity, HistoryAdapter adapter, ImageView deleteButton, CheckBox selectAllBox) {
        this.activity = activity;
        this.adapter = adapter;
        this.deleteButton = deleteButton;
        this.selectAllBox = selectAllBox;
    }

    @Override
    public void onClick(View v) {
        List<Boolean> checkedState = adapter.getCheckedStates();
        // A new list on each press, so urls from an earlier cancelled selection are not deleted
        // later.
        this.activity.items = new ArrayList<>();

        // Checked state i belongs to the adapter's row i.
        for (int i=0;i<checkedState.size();i++) {
            if(checkedState.get(i)){
                // Each row item is a String array; element 0 is taken as the url.
                activity.items.add(((String[]) adapter.getItem(i))[0]);
            }
        }

        if(this.activity.items.size() != 0){
            activity.confirmDialog = new ConfirmDialog(activity.context,
                    activity.getResources().getString(R.string.delete_history),
                    new ConfirmDeleteHistoryListener(this));
            activity.confirmDialog.show();
        }
    }
}
