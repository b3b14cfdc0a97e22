/*
 * Loads the url bar's current text, unchanged, into the current WebView.
 */
package com.app.nghia.downloadmanager.activities;

final class LoadUrlFromInputRunnable implements Runnable {

    @Override
    public void run() {
        MainActivity.currentWebView.loadUrl(MainActivity.urlEditText.getText().toString());
    }
}
