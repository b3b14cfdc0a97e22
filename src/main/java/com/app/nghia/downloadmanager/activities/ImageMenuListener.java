/*
 * Runs one image context-menu choice against the url held in the hit result's extra. It works
 * through MainActivity's shared state: the current web view, the download helper or the tab
 * arrays.
 */
package com.app.nghia.downloadmanager.activities;

import android.webkit.WebView;

import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Handles image context menu picks: 0 opens in the current view, 1 downloads, 3 opens a new tab.
 * Other indices, including 2, do nothing here.
 */
final class ImageMenuListener implements ContextMenuListener {

    ImageMenuListener(WebView.HitTestResult hitResult) {
        this.hitResult = hitResult;
    }

    @Override
    public void onAction(int i) {
        switch (i) {
            case 0:
                MainActivity.currentWebView.loadUrl(hitResult.getExtra());
                break;

            case 1:
                // The download starts only when sdkVersion is above 8; on older levels choice 1
                // does nothing.
                if(MainActivity.sdkVersion > 8)
                    Utils.startDownload(MainActivity.appContext, hitResult.getExtra(), null, null);
                break;

            case 3:
                {
                    // openTab returns the new tab's index, and the current-tab index, web view and
                    // tab label are all pointed at it, so later actions target the new tab.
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
