/*
 * Carries out the long-press menu for one bookmark row, chosen by an action index: 0 opens the
 * bookmark via openTab and closes the panel popup, 1 adds it to the home page and shows a toast, 2
 * asks for confirmation before deleting, and 3 opens an edit popup. Title and URL are read from
 * MainActivity's global arrays at the stored position, so that position must still match those
 * arrays when the action runs.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;

class BookmarkMenuListener implements ContextMenuListener {
    final BookmarkItemLongClickListener parent;
    /**
     * This index into MainActivity.bookmarkTitles and bookmarkUrls is captured at long-press time.
     */
    final int position;

    BookmarkMenuListener(BookmarkItemLongClickListener longClickListener, int position) {
        this.parent = longClickListener;
        this.position = position;
    }

    @Override
    public void onAction(int action) {
        // Any other action value matches no case and does nothing.
        switch (action) {
            case 0:
                MainActivity.openTab(MainActivity.bookmarkUrls[this.position], true);
                this.parent.panel.popup.dismiss();
                return;
            case 1:
                MainActivity.addHomePageItem(MainActivity.bookmarkTitles[this.position], MainActivity.bookmarkUrls[this.position], MainActivity.getFaviconUrl(MainActivity.bookmarkUrls[this.position]));
                MainActivity.refreshHomePageItem();
                Toast.makeText(this.parent.panel.context, this.parent.panel.context.getResources().getString(R.string.add_to_homapage_success), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                // The actual removal happens in BookmarkDeleteConfirmListener, which reads this
                // listener's position.
                this.parent.panel.confirmDialog = new ConfirmDialog(this.parent.panel.context, null, this.parent.panel.context.getResources().getText(R.string.delete_select_bookmark).toString(), new BookmarkDeleteConfirmListener(this));
                this.parent.panel.confirmDialog.show();
                return;
            case 3:
                // Edit reuses BookmarkReloadListener, which reloads the list when the popup is
                // dismissed.
                EditBookmarkPopup editPopup = new EditBookmarkPopup(this.parent.panel.context, MainActivity.bookmarkTitles[this.position], MainActivity.bookmarkUrls[this.position]);
                editPopup.setDismissCallback(new BookmarkReloadListener(this));
                editPopup.show();
                return;
        }
    }
}
