/*
 * Reaches all of its state through the CommonHistoryDeleteListener that created it. It deletes the
 * URLs in activity.items and then resets that listener's select-all box, adapter and delete
 * button.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Runs once deletion of frequent history is confirmed: removes each collected url, resets the
 * select-all box and delete button, reloads the list and closes the dialog.
 */
class ConfirmDeleteCommonHistoryListener implements View.OnClickListener {

    final CommonHistoryDeleteListener clickListener;

    ConfirmDeleteCommonHistoryListener(CommonHistoryDeleteListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        CommonHistoryActivity activity = clickListener.activity;
        // Each collected URL is removed from the database using the activity's context.
        for (String url : activity.items) {
            Utils.removeFromDatabase(activity.context, url);
        }
        clickListener.selectAllBox.setChecked(false);
        // The list is reloaded from storage after the removals so deleted rows disappear;
        // select-all stays enabled only if rows remain.
        clickListener.adapter.setData(activity.loadHistoryItems());
        clickListener.selectAllBox.setEnabled(clickListener.adapter.getCount() > 0);
        if (Utils.isNightMode()) {
            clickListener.deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
        } else {
            clickListener.deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
        clickListener.adapter.notifyDataSetChanged();
        // The guard keeps a missing dialog reference from throwing.
        if (activity.confirmDialog != null)
            activity.confirmDialog.dismiss();
    }
}
