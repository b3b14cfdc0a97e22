/*
 * On each delete click, collects the URL of every checked row into activity.items and opens a
 * confirm dialog. The ConfirmDeleteCommonHistoryListener it creates reads those URLs back through
 * this object, along with the adapter, delete button and select-all box it keeps. For that reason
 * items must not change between the click and the confirmation.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.CommonHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the frequent-history delete button: copies the URL of every checked row into
 * activity.items, then asks for confirmation.
 */
class CommonHistoryDeleteListener implements View.OnClickListener {

    final CommonHistoryActivity activity;
    final CommonHistoryAdapter adapter;
    final ImageView deleteButton;
    final CheckBox selectAllBox;

    CommonHistoryDeleteListener(CommonHistoryActivity activity, CommonHistoryAdapter adapter, ImageView deleteButton, CheckBox selectAllBox) {
        this.activity = activity;
        this.adapter = adapter;
        this.deleteButton = deleteButton;
        this.selectAllBox = selectAllBox;
    }

    @Override
    public void onClick(View v) {
        // The checked states follow the adapter rows index for index, so state i belongs to
        // getItem(i), whose slot 1 holds the URL.
        List<Boolean> checkedState = adapter.getCheckedStates();
        // A fresh list on every click means URLs collected by an earlier click are not deleted
        // again.
        activity.items = new ArrayList<>();
        for (int i = 0; i < checkedState.size(); i++) {
            if (checkedState.get(i)) {
                activity.items.add(((String[]) adapter.getItem(i))[1]);
            }
        }
        // When nothing is checked, no dialog opens and nothing changes.
        if (activity.items.size() != 0) {
            activity.confirmDialog = new ConfirmDialog(activity.context,
                    activity.getResources().getString(R.string.delete_history),
                    new ConfirmDeleteCommonHistoryListener(this));
            activity.confirmDialog.show();
        }
    }
}
