/*
 * Keeps the edit popup's title bar in step with the list's checkboxes: the adapter reports whether
 * all rows are selected and whether any row is selected. This listener mirrors the first into the
 * select-all box and the second into the delete icon drawable, choosing day or night drawables by
 * the current theme.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

class SelectionStateListener implements DownloadStateListener {
    final CheckBox checkBox;
    final ImageView deleteIcon;
    final BookmarkEditPopup popup;
    final MainActivity activity;

    SelectionStateListener(BookmarkEditPopup editPopup, CheckBox checkBox, ImageView deleteButton, MainActivity activity) {
        this.popup = editPopup;
        this.checkBox = checkBox;
        this.deleteIcon = deleteButton;
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(boolean isAllItemSelected, boolean selected) {
        // Calling setChecked does not fire the box's OnClickListener, so
        // BookmarkSelectAllListener's toggle is not triggered from here.
        this.checkBox.setChecked(isAllItemSelected);
        // Any selection shows the active delete drawable, while none shows the enable variant, the
        // same one the popup sets at start.
        if (selected) {
            if (Utils.isNightMode()) {
                this.deleteIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
            } else {
                this.deleteIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bookmark_delete));
            }
            return;
        }
        if (Utils.isNightMode()) {
            this.deleteIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
        } else {
            this.deleteIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
    }
}
