/*
 * Opens the bookmark edit popup from the panel and registers a callback that refreshes the panel
 * when editing ends.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;

class BookmarkEditClickListener implements View.OnClickListener {
    final DragListAdapter adapter;
    final LinearLayout layout;
    final BookmarkPanel panel;

    BookmarkEditClickListener(BookmarkPanel bookmarkPanel, DragListAdapter dragListAdapter, LinearLayout linearLayout) {
        this.panel = bookmarkPanel;
        this.adapter = dragListAdapter;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        // No popup is opened while the panel has no bookmarks.
        if (this.panel.items.size() < 1) return;
        BookmarkEditPopup dic = new BookmarkEditPopup(this.panel.context, this.panel.anchorView);
        // The popup shows itself in its constructor, so only the callback is set afterwards.
        dic.setCallback(new BookmarkEditDoneListener(this));
    }
}
