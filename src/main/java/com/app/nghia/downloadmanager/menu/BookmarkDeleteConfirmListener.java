/*
 * Runs when the user confirms deleting one bookmark from the long-press menu: it removes the
 * bookmark by URL, drops its row from the panel list, switches to the empty views once the list
 * runs out, refreshes the adapter and closes the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.activities.MainActivity;

class BookmarkDeleteConfirmListener implements View.OnClickListener {
    final BookmarkMenuListener parent;

    BookmarkDeleteConfirmListener(BookmarkMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        MainActivity.removeBookmark(MainActivity.bookmarkUrls[this.parent.position]);
        // The row at the same position is removed, which relies on the panel items being in
        // bookmarkUrls order.
        this.parent.parent.panel.items.remove(this.parent.position);
        if (this.parent.parent.panel.items.size() < 1) {
            this.parent.parent.container.setVisibility(View.GONE);
            this.parent.parent.panel.bookmarkEmptyView.setVisibility(View.VISIBLE);
            this.parent.parent.panel.bookmarkEmptyHint.setVisibility(View.VISIBLE);
        }
        this.parent.parent.adapter.notifyDataSetChanged();
        this.parent.parent.panel.confirmDialog.dismiss();
    }
}
