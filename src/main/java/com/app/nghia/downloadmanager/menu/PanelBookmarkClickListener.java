package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Opens the tapped bookmark of the panel in the current tab and closes the panel.
 */
class PanelBookmarkClickListener implements AdapterView.OnItemClickListener {
    final BookmarkPanel panel;

    PanelBookmarkClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes panel.items, which is the same list the drag adapter shows. Column
        // 1 holds the URL.
        String[][] entry = (String[][]) this.panel.items.get(position);
        MainActivity.loadUrlOrSearch(entry[0][1], this.panel.context);
        // The panel closes after every bookmark tap.
        this.panel.popup.dismiss();
    }
}
