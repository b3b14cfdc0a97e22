/*
 * Toggles the selection of every row in the edit popup's list when the select-all box is clicked,
 * then redraws the list.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;

class BookmarkSelectAllListener implements View.OnClickListener {
    final DragListAdapter adapter;
    final BookmarkEditPopup popup;

    BookmarkSelectAllListener(BookmarkEditPopup editPopup, DragListAdapter dragListAdapter) {
        this.popup = editPopup;
        this.adapter = dragListAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.toggleSelectAll();
        // The redraw is what makes the row checkboxes show the toggled states.
        this.adapter.notifyDataSetChanged();
    }
}
