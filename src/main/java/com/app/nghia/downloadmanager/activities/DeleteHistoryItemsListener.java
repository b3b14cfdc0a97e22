/*
 * Deletes the confirmed set of selected history rows, removing each from the in-memory list and
 * its URL from the database, then refreshes the adapter. If the list ends up empty, it shows the
 * empty-history background and unlocks paging and both tabs. In every case it turns edit mode off,
 * reloads the web view and closes the confirmation dialog.
 */
package com.app.nghia.downloadmanager.activities;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.List;

class DeleteHistoryItemsListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        for(int i = 0; i < selected.size(); i++)
        {
            // Logs each selected position before it is adjusted for earlier removals.
            Log.i("changle-ooo", (new StringBuilder()).append(selected.get(i)).append("").toString());
            // each earlier removal shifts the remaining positions down by one
            // The URL is read from the removed row itself: historyRecords is not shrunk by earlier
            // deletes, so its indexes no longer match the list's.
            String[][] row = (String[][]) parent.historyItems.remove(((Integer)selected.get(i)).intValue() - i);
            // row[0][1] is the URL cell, the same one the item click listeners load.
            Utils.removeFromDatabase(parent.activity, row[0][1]);
        }

        parent.historyAdapter.notifyDataSetChanged();
        if(parent.historyItems.size() == 0)
        {
            MainActivity.titleOkText.setVisibility(TextView.GONE);
            if(Utils.isNightMode())
                MainActivity.viewPager.getChildAt(1).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_history_night));
            else
                MainActivity.viewPager.getChildAt(1).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_history));
            MainActivity.viewPager.setScrollable(true);
            MainActivity.historyTab.setEnabled(true);
            MainActivity.bookmarkTab.setEnabled(true);
        }
        // Unlike bookmark deletion, edit mode is left here even when rows remain.
        MainActivity.isEditMode = false;
        MainActivity.currentWebView.reload();
        parent.activity.confirmDialog.dismiss();
    }

    DeleteHistoryItemsListener(DeleteClickListener parent, List selected)
    {
        this.parent = parent;
        this.selected = selected;
    }

    final List selected;
    final DeleteClickListener parent;
}
