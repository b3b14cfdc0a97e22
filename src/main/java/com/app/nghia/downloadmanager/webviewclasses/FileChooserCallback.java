package com.app.nghia.downloadmanager.webviewclasses;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Passes the single file MainActivity picked on to a chooser that wants an array (null when
 * nothing was picked).
 */
class FileChooserCallback implements ValueCallback<Uri> {

    final ValueCallback<Uri[]> filePathCallback;

    FileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onReceiveValue(Uri value) {
        // null tells WebView the pick was cancelled. WebView expects exactly one call, or later
        // choosers stop opening.
        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
    }
}
