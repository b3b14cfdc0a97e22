package com.app.nghia.downloadmanager.adapters;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.HashMap;

/**
 * Runs on confirm. It passes the row's URL string to Utils, drops the row by index, refreshes the
 * list and closes the dialog.
 */
class ViewPagerDeleteConfirmListener implements View.OnClickListener {
    final ViewPagerDeleteListener parent;
    ViewPagerDeleteConfirmListener(ViewPagerDeleteListener deleteListener){
        parent = deleteListener;
    }
    /**
     * Checked flags are keyed by position: the removed row's flag goes, and those below it move up
     * with their rows.
     */
    static HashMap shiftChecked(HashMap checkedStates, int removed) {
        HashMap shifted = new HashMap();
        for (Object key : checkedStates.keySet()) {
            int i = Integer.parseInt((String) key);
            if (i != removed)
                shifted.put("" + (i > removed ? i - 1 : i), checkedStates.get(key));
        }
        return shifted;
    }

    @Override
    public void onClick(View v) {
        Utils.removeFromDatabase(parent.adapter.context, parent.texts[0][1]);
        // The position is an int, so this removes by index. Later rows move up by one.
        parent.adapter.items.remove(parent.position);
        parent.adapter.checkedStates = shiftChecked(parent.adapter.checkedStates, parent.position);
        parent.adapter.notifyDataSetChanged();
        parent.adapter.deleteDialog.dismiss();
        // notify the owner once the list has become empty
        if (parent.adapter.items.size() < 1 && parent.adapter.callback != null){
            // Only the four-argument BookmarkAdapter constructor sets callback.
            parent.adapter.callback.onAction(0);
        }
    }
}
