package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

/**
 * A long press enters edit mode on the history page: paging and the bookmark tab are locked so
 * selections can't be mixed across pages.
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        MainActivity.viewPager.setScrollable(false);
        MainActivity.bookmarkTab.setEnabled(false);
        adapter.setEditMode(true);
        MainActivity.titleOkText.setVisibility(TextView.VISIBLE);
        doneButton.setVisibility(TextView.VISIBLE);
        hintView.setVisibility(TextView.GONE);
        adapter.notifyDataSetChanged();
        // isBusy makes the item click listeners toggle selection instead of opening links.
        MainActivity.isBusy = true;
        // Returning false leaves the long press unconsumed, so the normal click handling can still
        // run.
        return false;
    }

    HistoryItemLongClickListener(MainActivity mainActivity, BookmarkAdapter listadapter, TextView textView, TextView textview1)
    {
        activity = mainActivity;
        adapter = listadapter;
        doneButton = textView;
        hintView = textview1;
    }

    final MainActivity activity;
    final BookmarkAdapter adapter;
    final TextView doneButton;
    final TextView hintView;
}
