/*
 * On every touch-down on the url field, opens a new SearchDialog attached to the main activity and
 * root view; returning false leaves the touch unconsumed, so the view's own handling still runs.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.nghia.downloadmanager.menu.SearchDialog;

final class UrlTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SearchDialog searchDialog = new SearchDialog();
            searchDialog.attach(MainActivity.instance, MainActivity.rootView);
            searchDialog.show(MainActivity.instance.getFragmentManager(), "cl");
        }
        return false;
    }
}
