package com.app.nghia.downloadmanager.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 opens a new tab on the home page and makes it the current one.
 */
public class UiHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 1) {
            MainActivity.openTab(MainActivity.homeAssetUrl, true);
        }
    }
}
