/*
 * Carries out the bottom-menu action for one history entry: 0 opens its URL via openTab and closes
 * the panel, 1 adds it to the home page with its favicon URL and shows a toast, and 2 asks for
 * confirmation before deleting through HistoryDeleteConfirmListener. Unlike the bookmark menu,
 * title and URL come from the captured entry rather than from global arrays.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;

class HistoryMenuListener implements ContextMenuListener {
    /**
     * This entry is captured at long-press time, with the title at [0][0] and the URL at [0][1].
     */
    final String[][] item;
    final HistoryItemLongClickListener parent;
    /**
     * Index of the row in the history items list, which the delete confirmation removes.
     */
    final int position;

    HistoryMenuListener(HistoryItemLongClickListener longClickListener, String[][] entry, int position) {
        this.parent = longClickListener;
        this.item = entry;
        this.position = position;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 0:
                MainActivity.openTab(this.item[0][1], true);
                parent.panel.popup.dismiss();
                return;
            case 1:
                MainActivity.addHomePageItem(this.item[0][0], this.item[0][1], MainActivity.getFaviconUrl(this.item[0][1]));
                MainActivity.refreshHomePageItem();
                Toast.makeText(this.parent.panel.context, this.parent.panel.context.getResources().getString(R.string.add_to_homapage_success), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                this.parent.panel.confirmDialog = new ConfirmDialog(this.parent.panel.context, null, this.parent.panel.context.getResources().getText(R.string.delete_select_history).toString(), new HistoryDeleteConfirmListener(this));
                this.parent.panel.confirmDialog.show();
                return;
            default:
                return;
        }
    }
}
