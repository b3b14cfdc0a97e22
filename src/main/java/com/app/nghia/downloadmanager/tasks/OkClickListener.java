/*
 * Dialog click listener whose onClick returns at once and does nothing.
 */
package com.app.nghia.downloadmanager.tasks;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        return;
    }
}
