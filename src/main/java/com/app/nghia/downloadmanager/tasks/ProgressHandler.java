package com.app.nghia.downloadmanager.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Utils.uiHandler. Bound to the main looper, so it can be built on any thread.
 */
class ProgressHandler extends Handler {
    ProgressHandler() {
        super(Looper.getMainLooper());
    }
}
