/*
 * Handles a long press on a bookmark row by showing a BottomMenuDialog in the panel's activity.
 * The menu's actions go to a BookmarkMenuListener built from this listener and the pressed
 * position, through which it can reach the panel, the drag adapter and the list container.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.nghia.downloadmanager.Dialog.BottomMenuDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;

/**
 * Long press on a bookmark row of the panel: opens the bottom menu with the edit entry shown.
 */
class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookmarkPanel panel;
    final DragListAdapter adapter;
    final LinearLayout container;

    BookmarkItemLongClickListener(BookmarkPanel bookmarkPanel, DragListAdapter dragListAdapter, LinearLayout linearLayout) {
        this.panel = bookmarkPanel;
        this.adapter = dragListAdapter;
        this.container = linearLayout;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BottomMenuDialog dic = new BottomMenuDialog(this.panel.context, R.style.bottom_menu_dialog, false);
        dic.setActionListener(new BookmarkMenuListener(this, position));
        dic.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
