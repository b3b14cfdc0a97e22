/*
 * Handles the clear-history button: if the history adapter holds at least one entry, it shows a
 * confirmation dialog whose confirm action is ClearHistoryConfirmListener. The items list and
 * layout are kept here for that listener to clear and hide.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.LinearLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

import java.util.List;

class ClearHistoryClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final LinearLayout layout;
    final List items;
    final BookmarkPanel panel;

    ClearHistoryClickListener(BookmarkPanel bookmarkPanel, BookmarkAdapter bookmarkAdapter, List list, LinearLayout linearLayout) {
        this.panel = bookmarkPanel;
        this.adapter = bookmarkAdapter;
        this.items = list;
        this.layout = linearLayout;
    }

    @Override
    public void onClick(View view) {
        // An empty history shows no dialog.
        if (this.adapter.getItems().size() >= 1) {
            // The dialog is stored on the panel so the confirm listener can dismiss it.
            this.panel.confirmDialog = new ConfirmDialog(this.panel.context, null, this.panel.context.getResources().getText(R.string.clear_history).toString() + "?", new ClearHistoryConfirmListener(this));
            this.panel.confirmDialog.show();
        }
    }
}
