/*
 * Confirms clearing all history. It empties the in-memory history list, resets the database
 * through Utils and refreshes the adapter, then shows the empty-history background on pager child
 * 1. It restores normal browsing state and closes the confirmation dialog, reaching the lists,
 * adapters and activity through its DeleteAllClickListener parent.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class ClearHistoryConfirmListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        // The list is cleared before notifyDataSetChanged so the adapter redraws as empty.
        parent.historyItems.clear();
        Utils.resetDatabase(parent.activity);
        parent.historyAdapter.notifyDataSetChanged();
        MainActivity.titleOkText.setVisibility(TextView.GONE);
        if(Utils.isNightMode())
            MainActivity.viewPager.getChildAt(1).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_history_night));
        else
            MainActivity.viewPager.getChildAt(1).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_history));
        // Paging and both tabs are unlocked and isEditMode reset, in case clearing happened mid edit.
        MainActivity.viewPager.setScrollable(true);
        MainActivity.historyTab.setEnabled(true);
        MainActivity.bookmarkTab.setEnabled(true);
        MainActivity.isEditMode = false;
        MainActivity.currentWebView.reload();
        // Selections on both adapters are dropped so no stale row stays marked after the reset.
        parent.bookmarkAdapter.clearSelection();
        parent.historyAdapter.clearSelection();
        // Dismisses the dialog stored by DeleteAllClickListener.
        parent.activity.confirmDialog.dismiss();
    }

    ClearHistoryConfirmListener(DeleteAllClickListener parent)
    {
        this.parent = parent;
    }

    final DeleteAllClickListener parent;
}
