package com.app.nghia.downloadmanager.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the link under the finger on the bookmarks page (requestFocusNodeHref) and offers the
 * bookmark options for it; arg1 is the tab the page is in.
 */
class BookmarkHrefHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // A missing "url" key in the bundle gives null, which is passed on as is.
        MainActivity.showBookmarkOptions(msg.getData().getString("url"), msg.arg1);
    }
}
