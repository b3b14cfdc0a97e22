/*
 * Handles the delete button in the bookmark edit popup by collecting the URLs of the checked rows
 * and, only when at least one is checked, showing a confirmation dialog. The collected URLs and
 * the dialog are stored on the popup's selectedUrls and confirmDialog fields, and the dialog's
 * confirm action is a SelectionClearListener built from this listener.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

class BookmarkDeleteClickListener implements View.OnClickListener {
    final MainActivity activity;
    final DragListAdapter adapter;
    final CheckBox checkBox;
    final ImageView deleteIcon;
    final BookmarkEditPopup popup;

    BookmarkDeleteClickListener(BookmarkEditPopup editPopup, DragListAdapter dragListAdapter, MainActivity activity, ImageView deleteButton, CheckBox checkBox) {
        this.popup = editPopup;
        this.adapter = dragListAdapter;
        this.activity = activity;
        this.deleteIcon = deleteButton;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Check state i is taken to describe bookmarkUrls[i], so the adapter rows must stay in the
        // same order as that global array; for example, states [false, true] collect only
        // bookmarkUrls[1].
        List checkList = this.adapter.getCheckStates();
        // A fresh list is made on each click, so a selection from an earlier click is never
        // carried over.
        this.popup.selectedUrls = new ArrayList();
        for (int i = 0; i < checkList.size(); i++) {
            if (((Boolean) checkList.get(i)).booleanValue()) {
                this.popup.selectedUrls.add(MainActivity.bookmarkUrls[i]);
            }
        }
        // With nothing checked the click does nothing and no dialog is shown.
        if (this.popup.selectedUrls.size() == 0) return;
        this.popup.confirmDialog = new ConfirmDialog(MainActivity.appContext, this.activity.getResources().getString(R.string.delete_bookmark), new SelectionClearListener(this));
        this.popup.confirmDialog.show();
    }
}
