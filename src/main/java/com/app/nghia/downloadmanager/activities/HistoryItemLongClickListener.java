/*
 * Enters edit mode for the history list on a long press, like the bookmark version but disabling
 * the bookmark tab instead. It locks paging, switches the adapter to edit mode, shows the done
 * controls, hides the hint and sets the shared isEditMode flag.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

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
        // isEditMode makes the item click listeners toggle selection instead of opening links.
        MainActivity.isEditMode = true;
        // Returning false reports the long press as not consumed.
        return false;
    }

    HistoryItemLongClickListener(MainActivity activity, BookmarkAdapter adapter, TextView doneButton, TextView hintView)
    {
        this.activity = activity;
        this.adapter = adapter;
        this.doneButton = doneButton;
        this.hintView = hintView;
    }

    final MainActivity activity;
    final BookmarkAdapter adapter;
    final TextView doneButton;
    final TextView hintView;
}
