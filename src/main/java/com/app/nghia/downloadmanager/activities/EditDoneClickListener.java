/*
 * Ends edit mode on the history and bookmark pager. The adapter of the page on screen leaves edit
 * mode and redraws, the done button and title text hide, and then swiping, both tabs and
 * MainActivity.isEditMode are restored.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

class EditDoneClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        // Page 0 is history; any other page is handled as bookmarks.
        if(activity.viewPager.getCurrentItem() == 0)
        {
            historyAdapter.setEditMode(false);
            MainActivity.titleOkText.setVisibility(TextView.GONE);
            doneButton.setVisibility(TextView.GONE);
            // The hint comes back only when leaving history edit mode; on the bookmark page it
            // stays hidden.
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
        // Swiping and tab switching are turned back on here, whichever page was being edited.
        MainActivity.viewPager.setScrollable(true);
        MainActivity.historyTab.setEnabled(true);
        MainActivity.bookmarkTab.setEnabled(true);
        MainActivity.isEditMode = false;
        // Both adapters are cleared whichever page is shown, so no checked rows carry over into
        // the next edit session.
        bookmarkAdapter.clearSelection();
        historyAdapter.clearSelection();
    }

    EditDoneClickListener(MainActivity activity, BookmarkAdapter historyAdapter, TextView doneButton, TextView hintView, BookmarkAdapter bookmarkAdapter)
    {
        this.activity = activity;
        this.historyAdapter = historyAdapter;
        this.doneButton = doneButton;
        this.hintView = hintView;
        this.bookmarkAdapter = bookmarkAdapter;
    }

    final MainActivity activity;
    final BookmarkAdapter bookmarkAdapter;
    final TextView doneButton;
    final TextView hintView;
    final BookmarkAdapter historyAdapter;
}
