package com.app.nghia.downloadmanager.appwall;

import android.content.DialogInterface;

/**
 * Restarts the flipper's switching when the gift list it opened is closed.
 */
class AnimRestartListener implements DialogInterface.OnDismissListener {
    final AppWallAnimLayout layout;
    AnimRestartListener(AppWallAnimLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // This fires on every dismissal: back key, outside touch or a call from code.
        layout.scheduleSwitch();
    }
}
