package com.app.nghia.downloadmanager.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Renames the bookmark at MainActivity.bookmarkIndex to the typed title; its url stays.
 */
class EditBookmarkListener implements DialogInterface.OnClickListener {

    final EditText titleText;

    EditBookmarkListener(EditText titleText) {
        this.titleText = titleText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored url is passed as both the old and the new url, so only the title changes.
        String url = MainActivity.bookmarkUrls[MainActivity.bookmarkIndex];
        MainActivity.replaceBookmark(titleText.getText().toString(), url, url);
    }
}
