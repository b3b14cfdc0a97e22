/*
 * Handles the bookmark drag list's select-all control: each click calls the adapter's
 * toggleSelectAll, then notifyDataSetChanged so the rows redraw with their new checks.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;

class DeleteBookMarkClickListener implements View.OnClickListener {
    final BookMarkEditActivity activity;
    final DragListAdapter adapter;

    DeleteBookMarkClickListener(BookMarkEditActivity parent, DragListAdapter adapter) {
        this.activity = parent;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }
}
