/*
 * Enters edit mode for the bookmark list on a long press. It locks paging, disables the history
 * tab, switches the adapter to edit mode, shows the done controls and hides the hint. It then sets
 * the shared isEditMode flag that the item click listeners read.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {

    BookmarkItemLongClickListener(MainActivity activity, BookmarkAdapter adapter, TextView doneButton, TextView hintView)
    {
        this.activity = activity;
        this.adapter = adapter;
        this.doneButton = doneButton;
        this.hintView = hintView;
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
        // isEditMode switches taps from opening links to toggling selection.
        MainActivity.isEditMode = true;
        // Returning false reports the long press as not consumed; the pressed row is not itself
        // selected here.
        return false;
    }

    final MainActivity activity;
    final BookmarkAdapter adapter;
    final TextView doneButton;
    final TextView hintView;
}
