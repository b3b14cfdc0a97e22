/*
 * SearchListAdapter.getView makes one instance per bind, so the captured position matches the row
 * being shown. The map written here is the same one getView reads on redraw, so the toggle
 * survives scrolling.
 */
package com.app.nghia.downloadmanager.adapters;

import android.util.Log;
import android.view.View;

/**
 * Toggles one SearchListAdapter row's checked flag, keyed by the position as a string, and shows it
 * on that row's radio button.
 */
class SearchCheckListener implements View.OnClickListener {
    final SearchListAdapter adapter;
    final int position;
    final SearchViewHolder holder;

    SearchCheckListener(SearchListAdapter searchListAdapter, int nPosition, SearchViewHolder nHolder) {
        adapter = searchListAdapter;
        position = nPosition;
        holder = nHolder;
    }

    @Override
    public void onClick(View v) {
        // No entry yet counts as unchecked, so the first tap stores true; later taps alternate.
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
