/*
 * Refreshes the bookmark panel after the edit popup finishes: it reloads the items, hands them to
 * the adapter, and shows the empty views when nothing is left.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.callbacks.ConfirmCallback;

class BookmarkEditDoneListener implements ConfirmCallback {
    final BookmarkEditClickListener parent;

    BookmarkEditDoneListener(BookmarkEditClickListener editClickListener) {
        this.parent = editClickListener;
    }

    @Override
    public void onConfirm() {
        // Reloading comes first so that setItems receives the current list rather than the one
        // from before editing.
        this.parent.panel.reloadItems();
        this.parent.adapter.setItems(this.parent.panel.items);
        if (this.parent.panel.items.size() < 1) {
            this.parent.layout.setVisibility(View.GONE);
            this.parent.panel.bookmarkEmptyView.setVisibility(View.VISIBLE);
            this.parent.panel.bookmarkEmptyHint.setVisibility(View.VISIBLE);
        }
        this.parent.adapter.notifyDataSetChanged();
    }
}
