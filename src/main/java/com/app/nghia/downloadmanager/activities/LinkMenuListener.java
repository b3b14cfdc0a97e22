/*
 * Runs one link context-menu choice on the hit result's extra: 0 loads it in the current web view,
 * 2 copies it to the clipboard, and 3 opens it in a new tab that becomes the current one. Other
 * indices, including 1, do nothing.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.ClipData;
import android.content.Context;
import android.webkit.WebView;

import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;

final class LinkMenuListener implements ContextMenuListener {

    LinkMenuListener(WebView.HitTestResult hitResult) {
        this.hitResult = hitResult;
    }

    @Override
    public void onAction(int i) {
        switch (i) {
            case 0:
                MainActivity.currentWebView.loadUrl(hitResult.getExtra());
                break;

            case 2:
                // Below API 11 the older android.text clipboard takes the text directly; from 11
                // on, the android.content clipboard takes a plain-text ClipData.
                if(MainActivity.sdkVersion < 11)
                {
                    android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager)MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardmanager.setText(hitResult.getExtra());
                } else
                {
                    android.content.ClipboardManager clipboardmanager = (android.content.ClipboardManager)MainActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is the clip's descriptive label, not the text that gets
                    // pasted.
                    android.content.ClipData clipdata = ClipData.newPlainText("label", hitResult.getExtra());
                    clipboardmanager.setPrimaryClip(clipdata);
                }
                break;

            case 3:
                {
                    // openTab returns the new tab's index, and the current tab index, web view and
                    // label are all switched to it.
                    int k = MainActivity.openTab(hitResult.getExtra(), true);
                    MainActivity.currentTabIndex = k;
                    MainActivity.currentWebView = MainActivity.webViews[k];
                    MainActivity.currentTabText = MainActivity.tabTextViews[k];
                    break;
                }

            default:
                break;
        }
    }

    final WebView.HitTestResult hitResult;
}
