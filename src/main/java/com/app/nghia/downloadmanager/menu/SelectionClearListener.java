/*
 * Deletes every selected bookmark when the confirm action is tapped. It then refreshes the owning
 * delete handler's check box, delete icon and list adapter from the remaining bookmarks, and
 * closes the confirm dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.Iterator;

class SelectionClearListener implements View.OnClickListener {
    final BookmarkDeleteClickListener owner;

    SelectionClearListener(BookmarkDeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each entry of selectedUrls is passed to MainActivity.removeBookmark as a URL string.
        Iterator it = this.owner.popup.selectedUrls.iterator();
        while (it.hasNext()) {
            MainActivity.removeBookmark((String) it.next());
        }
        this.owner.deleteIcon.setBackground(this.owner.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        // The check box always ends unchecked; it is enabled only while at least one bookmark
        // remains.
        this.owner.checkBox.setChecked(false);
        // getBookmarks is read after the removals, so both the count and the adapter's new items
        // reflect the deletions.
        if (this.owner.popup.getBookmarks().size() > 0) {
            this.owner.checkBox.setEnabled(true);
            // The delete icon gets the night or day drawable in either branch; only the check box
            // state depends on the count.
            if (Utils.isNightMode()) {
                this.owner.deleteIcon.setBackground(this.owner.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                this.owner.deleteIcon.setBackground(this.owner.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        } else {
            this.owner.checkBox.setEnabled(false);
            if (Utils.isNightMode()) {
                this.owner.deleteIcon.setBackground(this.owner.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                this.owner.deleteIcon.setBackground(this.owner.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        }
        this.owner.adapter.setItems(this.owner.popup.getBookmarks());
        this.owner.adapter.notifyDataSetChanged();
        // Closes the confirm dialog that asked for this delete.
        if (this.owner.popup.confirmDialog != null) {
            this.owner.popup.confirmDialog.dismiss();
        }
    }
}
