/*
 * Reloads the bookmark panel list and pushes it into the adapter when the single-bookmark edit
 * popup is dismissed, without switching to the empty views.
 */
package com.app.nghia.downloadmanager.menu;

import com.app.nghia.downloadmanager.callbacks.ConfirmCallback;

class BookmarkReloadListener implements ConfirmCallback {
    final BookmarkMenuListener parent;

    BookmarkReloadListener(BookmarkMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        this.parent.parent.panel.reloadItems();
        this.parent.parent.adapter.setItems(this.parent.parent.panel.items);
        this.parent.parent.adapter.notifyDataSetChanged();
    }
}
