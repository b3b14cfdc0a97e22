/*
 * Keeps one list row's checkbox in step with its adapter: each toggle stores the new state at the
 * row's position, then reports the whole selection to the adapter's listener.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.util.Log;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final     DragListAdapter adapter;
    final      int position;

    CheckChangeListener(DragListAdapter a, int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("checkbox",""+isChecked);
        adapter.checkStates.set(position, isChecked);
        // Three cases are sent: (true, true) when every row is checked, (false, true) when only
        // some are, and (false, false) when none are.
        if(adapter.isAllChecked()){
            adapter.selectListener.onSelectionChanged(true,true);
        } else if(adapter.isAnyChecked()){
            adapter.selectListener.onSelectionChanged(false,true);
        } else {
            adapter.selectListener.onSelectionChanged(false,false);
        }

    }

}
