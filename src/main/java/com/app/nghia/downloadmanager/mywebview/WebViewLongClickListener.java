package com.app.nghia.downloadmanager.mywebview;

import android.view.View;

import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Opens MainActivity's menu for the link or image under a long press.
 */
class WebViewLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the press, so the WebView's own long-press handling does not
        // also run.
        return MainActivity.handleLongPress();
    }
}
