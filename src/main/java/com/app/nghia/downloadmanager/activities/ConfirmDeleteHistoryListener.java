/*
 * Carries out a confirmed history deletion using what a HistoryDeleteListener left behind: the url
 * list in the activity's items field, plus the checkbox, delete button and adapter that listener
 * holds. It relies on items being filled before the dialog was shown, and on the database removals
 * finishing before the history group is read again.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Runs once deletion is confirmed. Each collected url goes to Utils.removeFromDatabase, and then the
 * select-all box and delete button are reset to match what is left in the current history group.
 */
class ConfirmDeleteHistoryListener implements View.OnClickListener {

    /**
     * The listener that built the confirm dialog; its fields supply the activity, views and
     * adapter updated here.
     */
    final HistoryDeleteListener clickListener;

    ConfirmDeleteHistoryListener(HistoryDeleteListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        for (String url : clickListener.activity.items) {
            Utils.removeFromDatabase(clickListener.activity.context, url);
        }

        clickListener.deleteButton.setBackground(clickListener.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        clickListener.selectAllBox.setChecked(false);

        // The group size is read after the deletes, so a group emptied by them disables select-all
        // and gets the enable drawable, night or day.
        if (clickListener.activity.getHistoryGroup(HistoryActivity.historyGroupIndex).size() > 0) {
            clickListener.selectAllBox.setEnabled(true);
            if (Utils.isNightMode()) {
                clickListener.deleteButton.setBackground(clickListener.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
            } else
                clickListener.deleteButton.setBackground(clickListener.activity.getResources().getDrawable(R.drawable.title_bookmark_delete));
        } else {
            clickListener.selectAllBox.setEnabled(false);
            if (Utils.isNightMode()) {
                clickListener.deleteButton.setBackground(clickListener.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else
                clickListener.deleteButton.setBackground(clickListener.activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
        // Rebinds the adapter to the group as it now stands, so deleted rows drop out of the list.
        clickListener.adapter.setData(clickListener.activity.getHistoryGroup(HistoryActivity.historyGroupIndex));
        clickListener.adapter.notifyDataSetChanged();

        // confirmDialog is a shared activity field, so it is checked for null before dismissing.
        if(clickListener.activity.confirmDialog != null)
            clickListener.activity.confirmDialog.dismiss();
    }
}
