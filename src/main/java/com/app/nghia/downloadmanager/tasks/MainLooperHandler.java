package com.app.nghia.downloadmanager.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Utils.uiHandler. Bound to the main looper, so it can be built on any thread.
 */
class MainLooperHandler extends Handler {
    MainLooperHandler() {
        // A Runnable posted from a background thread runs on the UI thread.
        super(Looper.getMainLooper());
    }
}
