package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.Dialog.DownloadLongPressDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadActionListener;

/**
 * A long press opens the row menu (open, rename, delete) outside edit mode, and takes the
 * menu's choice back.
 */
class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener, DownloadActionListener {
    final DownloadFileActivity activity;

    DownloadItemLongClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode no menu appears. Returning true still consumes the long press, so no click
        // follows it.
        if (!activity.editing) {
            new DownloadLongPressDialog(activity, R.style.bottom_menu_dialog, position, this).show();
        }
        return true;
    }

    /**
     * Action codes of DownloadLongPressDialog: 0 open, 1 rename (the "open_new" button), 2 delete.
     */
    @Override
    public void onAction(int action, int position) {
        // Codes other than 0, 1 and 2 fall through and do nothing.
        switch (action) {
            case 0:
                activity.openFile(position);
                break;
            case 1:
                activity.showFileMenu(position);
                break;
            case 2:
                activity.showDeleteDialog(position);
                break;
        }
    }
}
