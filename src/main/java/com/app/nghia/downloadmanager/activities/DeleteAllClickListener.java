/*
 * Clear-all button of MainActivity's history and bookmark pager. It acts only on the history page
 * (item 0) and only when there is at least one history item, opening a titled confirm dialog. The
 * ClearHistoryConfirmListener is handed this object so it can reach the activity, list and both
 * adapters.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

import java.util.List;

class DeleteAllClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        // On the bookmark page, or with an empty history list, the click does nothing.
        if(historyItems.size() != 0)
            if(activity.viewPager.getCurrentItem() == 0)
            {
                // The dialog is stored in confirmDialog so the confirm listener can dismiss
                // it.
                activity.confirmDialog = new ConfirmDialog(MainActivity.appContext, activity.getResources().getString(R.string.clear3), activity.getResources().getString(R.string.clear_history), new ClearHistoryConfirmListener(this));
                activity.confirmDialog.show();
            }
    }

    DeleteAllClickListener(MainActivity activity, List historyItems, BookmarkAdapter historyAdapter, BookmarkAdapter bookmarkAdapter)
    {
        this.activity = activity;
        this.historyItems = historyItems;
        this.historyAdapter = historyAdapter;
        this.bookmarkAdapter = bookmarkAdapter;
    }

    final MainActivity activity;
    final BookmarkAdapter bookmarkAdapter;
    final BookmarkAdapter historyAdapter;
    final List historyItems;
}
