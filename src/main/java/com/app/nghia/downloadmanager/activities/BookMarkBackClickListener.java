/*
 * Closes the bookmark editing screen when its back control is clicked, by finishing the
 * BookMarkEditActivity given to the constructor.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class BookMarkBackClickListener implements View.OnClickListener {
    final BookMarkEditActivity activity;

    BookMarkBackClickListener(BookMarkEditActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
