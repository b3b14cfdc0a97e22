/*
 * Starts bookmark deletion. It gathers the URLs of checked rows into the activity's selectedUrls
 * and, if any were found, opens a confirmation dialog whose confirm action is a
 * ConfirmDeleteClickListener built on this object.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;

import java.util.ArrayList;
import java.util.List;

class DeleteBookMarkConfirmClickListener implements View.OnClickListener {
    final BookMarkEditActivity activity;
    final DragListAdapter adapter;
    final ImageView imageView;
    final CheckBox checkBox;

    DeleteBookMarkConfirmClickListener(BookMarkEditActivity parent, DragListAdapter adapter, ImageView imageView, CheckBox checkBox) {
        this.activity = parent;
        this.adapter = adapter;
        this.imageView = imageView;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        List<Boolean> checkStates = adapter.getCheckStates();
        activity.selectedUrls = new ArrayList<String>();
        // Row i's check maps to MainActivity.bookmarkUrls[i], so the check list must follow the
        // array's order; checks [false, true] pick bookmarkUrls[1].
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.get(i)) {
                activity.selectedUrls.add(MainActivity.bookmarkUrls[i]);
            }
        }
        // With nothing checked, no dialog opens and selectedUrls stays empty.
        if (activity.selectedUrls.size() != 0) {
            activity.confirmDialog = new ConfirmDialog(activity, activity.getResources().getString(R.string.delete_bookmark), new ConfirmDeleteClickListener(this));
            activity.confirmDialog.show();
        }
    }
}
