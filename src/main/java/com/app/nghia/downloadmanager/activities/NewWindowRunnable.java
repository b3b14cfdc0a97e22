/*
 * Runnable that makes the static MainActivity.webView visible when it runs.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

final class NewWindowRunnable implements Runnable {

    @Override
    public void run() {
        MainActivity.webView.setVisibility(View.VISIBLE);
    }
}
