/*
 * Opens a bottom menu for a long-pressed history entry and passes the entry, its position and this
 * listener to HistoryMenuListener, which acts on the chosen item. The panel, adapter and items
 * list are kept here for the delete path to use.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.Dialog.BottomMenuDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

import java.util.List;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookmarkAdapter adapter;
    final List items;
    final BookmarkPanel panel;

    HistoryItemLongClickListener(BookmarkPanel bookmarkPanel, BookmarkAdapter bookmarkAdapter, List list) {
        this.panel = bookmarkPanel;
        this.adapter = bookmarkAdapter;
        this.items = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String data[][] = (String[][]) this.adapter.getItems().get(position);
        BottomMenuDialog dic = new BottomMenuDialog(this.panel.context, R.style.bottom_menu_dialog, true);
        dic.setActionListener(new HistoryMenuListener(this, data, position));
        dic.show();
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
