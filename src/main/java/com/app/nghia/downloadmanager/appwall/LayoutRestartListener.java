package com.app.nghia.downloadmanager.appwall;

import android.content.DialogInterface;

/**
 * Restarts the banner's switching when the gift list it opened is closed.
 */
class LayoutRestartListener implements DialogInterface.OnDismissListener {

    final AppWallLayout layout;

    LayoutRestartListener(AppWallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal of the gift list, however it was closed.
        layout.restartSwitching();
    }
}
