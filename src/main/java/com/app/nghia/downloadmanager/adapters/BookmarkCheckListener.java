/*
 * Handles a tap on a bookmark row's radio button: flips that position's entry in the adapter's
 * checkedStates and updates the radio right away, so the change shows without redrawing the list.
 */
package com.app.nghia.downloadmanager.adapters;

import android.util.Log;
import android.view.View;

class BookmarkCheckListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final int position;
    final ViewPagerViewHolder holder;

    BookmarkCheckListener(BookmarkAdapter bookmarkAdapter, int nPosition, ViewPagerViewHolder nHolder) {
        adapter = bookmarkAdapter;
        position = nPosition;
        holder = nHolder;
    }

    @Override
    public void onClick(View v) {
        // No entry is treated as unchecked and becomes true; after that, each tap alternates the
        // value.
        if (adapter.checkedStates.get("" + position) == null){
            adapter.checkedStates.put("" + position, true);
            holder.radio.setChecked(true);
        }
        else if((boolean) adapter.checkedStates.get("" + position)){
            adapter.checkedStates.put("" + position, false);
            holder.radio.setChecked(false);
        }
        else {
            adapter.checkedStates.put("" + position, true);
            holder.radio.setChecked(true);
        }
        Log.i("jdoe-hash", "" + adapter.checkedStates.get("" + position));
    }
}
