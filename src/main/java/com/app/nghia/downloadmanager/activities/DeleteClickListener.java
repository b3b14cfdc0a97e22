/*
 * Delete-selected button of MainActivity's history and bookmark pager. On page 0 it asks to delete
 * the selected history rows, and otherwise the selected bookmarks, each through a confirm dialog
 * whose listener receives this object and the selected positions. If nothing is selected it
 * returns early and edit mode stays on. Otherwise it leaves edit mode at once: it hides the OK and
 * done texts, re-enables paging and both tabs, reloads the current web view and clears both
 * selections.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        // Both selections are read before branching so the confirm listener for either page gets
        // its list.
        List selectedHistory = historyAdapter.getSelectedPositions();
        List selectedBookmarks = bookmarkAdapter.getSelectedPositions();
        if(activity.viewPager.getCurrentItem() == 0)
        {
            // Returning here skips the exit from edit mode below, so the user can keep selecting.
            if(selectedHistory.size() == 0)
                return;
            // The confirm dialog is kept in confirmDialog so the delete listener can dismiss
            // it after deleting.
            activity.confirmDialog = new ConfirmDialog(MainActivity.appContext, activity.getResources().getString(R.string.delete_select_history), new DeleteHistoryItemsListener(this, selectedHistory));
            activity.confirmDialog.show();
        } else
        {
            if(selectedBookmarks.size() == 0)
                return;
            activity.confirmDialog = new ConfirmDialog(MainActivity.appContext, activity.getResources().getString(R.string.delete_select_bookmark), new DeleteBookmarkItemsListener(this, selectedBookmarks));
            activity.confirmDialog.show();
        }
        // The page is checked again to undo the edit mode of the adapter that was shown.
        if(activity.viewPager.getCurrentItem() == 0)
        {
            historyAdapter.setEditMode(false);
            MainActivity.titleOkText.setVisibility(TextView.GONE);
            doneButton.setVisibility(TextView.GONE);
            // The hint comes back only on the history page; on the bookmark page it stays hidden.
            hintView.setVisibility(TextView.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else
        {
            bookmarkAdapter.setEditMode(false);
            MainActivity.titleOkText.setVisibility(TextView.GONE);
            doneButton.setVisibility(TextView.GONE);
            hintView.setVisibility(TextView.GONE);
            bookmarkAdapter.notifyDataSetChanged();
        }
        // Paging and the tab buttons are re-enabled because the pager no longer holds a selection
        // in progress.
        MainActivity.viewPager.setScrollable(true);
        MainActivity.historyTab.setEnabled(true);
        MainActivity.bookmarkTab.setEnabled(true);
        // isEditMode is reset here, so taps open links again even while the dialog is still up.
        MainActivity.isEditMode = false;
        MainActivity.currentWebView.reload();
        // Selections on both adapters are cleared after their lists were handed to the dialog
        // listener.
        bookmarkAdapter.clearSelection();
        historyAdapter.clearSelection();
    }

    DeleteClickListener(MainActivity activity, BookmarkAdapter historyAdapter, BookmarkAdapter bookmarkAdapter, List historyItems, String historyRecords[][], List bookmarkItems,
            TextView doneButton, TextView hintView)
    {
        this.activity = activity;
        this.historyAdapter = historyAdapter;
        this.bookmarkAdapter = bookmarkAdapter;
        this.historyItems = historyItems;
        this.historyRecords = historyRecords;
        this.bookmarkItems = bookmarkItems;
        this.doneButton = doneButton;
        this.hintView = hintView;
    }

    final MainActivity activity;
    final BookmarkAdapter bookmarkAdapter;
    final List bookmarkItems;
    final TextView doneButton;
    final TextView hintView;
    final BookmarkAdapter historyAdapter;
    final List historyItems;
    final String historyRecords[][];
}
