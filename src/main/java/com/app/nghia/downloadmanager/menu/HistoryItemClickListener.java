/*
 * Opens a tapped history entry by passing the row's URL at [0][1] to MainActivity.loadUrlOrSearch
 * and then closing the panel popup.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkAdapter adapter;
    final BookmarkPanel panel;

    HistoryItemClickListener(BookmarkPanel bookmarkPanel, BookmarkAdapter bookmarkAdapter) {
        this.panel = bookmarkPanel;
        this.adapter = bookmarkAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is read from adapter.getItems(), so it matches the row the adapter displayed.
        String[][] entry = (String[][]) this.adapter.getItems().get(position);
        MainActivity.loadUrlOrSearch(entry[0][1], this.panel.context);
        panel.popup.dismiss();
    }
}
