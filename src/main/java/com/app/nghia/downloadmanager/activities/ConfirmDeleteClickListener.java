/*
 * Runs the bookmark deletion once the user confirms in the dialog. It removes each URL held in the
 * activity's selectedUrls, resets the select-all box and delete icon, reloads the list from the
 * activity's bookmarks and closes the dialog. It reaches the activity, adapter, box and icon
 * through the DeleteBookMarkConfirmClickListener that created it, so that listener must have
 * filled selectedUrls first.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteBookMarkConfirmClickListener parent;

    ConfirmDeleteClickListener(DeleteBookMarkConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        for (String selectedUrl : parent.activity.selectedUrls) {
            MainActivity.removeBookmark(selectedUrl);
        }
        // This day _enable icon is then replaced by one of the branches below, which both set an
        // icon.
        parent.imageView.setBackground(parent.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        parent.checkBox.setChecked(false);
        // With bookmarks left, the box stays usable and the normal icon shows; with none left, the
        // box is disabled and the _enable icon shows.
        if (parent.activity.getBookmarks().size() > 0) {
            parent.checkBox.setEnabled(true);
            if (Utils.isNightMode())
                parent.imageView.setBackground(parent.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
            else
                parent.imageView.setBackground(parent.activity.getResources().getDrawable(R.drawable.title_bookmark_delete));
        } else {
            parent.checkBox.setEnabled(false);
            if (Utils.isNightMode())
                parent.imageView.setBackground(parent.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            else
                parent.imageView.setBackground(parent.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
        // The adapter is refilled only after all removals, so its rows match the remaining
        // bookmarks.
        parent.adapter.setItems(parent.activity.getBookmarks());
        parent.adapter.notifyDataSetChanged();
        if (parent.activity.confirmDialog != null) {
            parent.activity.confirmDialog.dismiss();
        }
    }
}
