/*
 * Flips one search-result row's checked flag in the adapter's checkedStates map, keyed by the
 * position as a string, and sets the row's radio to match at once, so no redraw is needed.
 */
package com.app.nghia.downloadmanager.adapters;

import android.util.Log;
import android.view.View;

class SearchResultCheckListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final int position;
    final SearchResultViewHolder holder;

    SearchResultCheckListener(SearchResultAdapter searchResultAdapter, int nPosition, SearchResultViewHolder nHolder) {
        adapter = searchResultAdapter;
        position = nPosition;
        holder = nHolder;
    }

    @Override
    public void onClick(View v) {
        // A missing entry reads as unchecked, so it becomes true; afterwards, each tap alternates
        // true and false.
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
