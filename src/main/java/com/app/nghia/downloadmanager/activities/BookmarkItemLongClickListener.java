package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

/**
 * A long press enters edit mode on the bookmark page, locking paging and the history tab so only
 * this page can be edited.
 */
class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {

    BookmarkItemLongClickListener(MainActivity mainActivity, BookmarkAdapter listadapter, TextView textView, TextView textview1)
    {
        activity = mainActivity;
        adapter = listadapter;
        doneButton = textView;
        hintView = textview1;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        MainActivity.viewPager.setScrollable(false);
        MainActivity.historyTab.setEnabled(false);
        adapter.setEditMode(true);
        MainActivity.titleOkText.setVisibility(TextView.VISIBLE);
        doneButton.setVisibility(TextView.VISIBLE);
        hintView.setVisibility(TextView.GONE);
        adapter.notifyDataSetChanged();
        // isBusy switches taps from opening links to toggling selection.
        MainActivity.isBusy = true;
        // Returning false leaves the long press unconsumed.
        return false;
    }

    final MainActivity activity;
    final BookmarkAdapter adapter;
    final TextView doneButton;
    final TextView hintView;
}
