package com.app.nghia.downloadmanager.webviewclasses;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Reports progress, title, favicon, new windows and file choosers of a tab to MainActivity; the
 * tab is the view's id.
 */
public class MyChromeClient extends WebChromeClient {

    public MainActivity activity;

    public MyChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Tabs are told apart by view id, so every tab's WebView needs a distinct id.
        MainActivity.updateProgress(view.getId(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        MainActivity.setTabTitle(view.getId(), title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        MainActivity.setTabFavicon(view.getId(), icon);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning true promises the new window. MainActivity must put the new WebView on
        // resultMsg's transport and send the message.
        MainActivity.openNewWindow(resultMsg);
        return true;
    }

    /**
     * The chooser of older WebViews (not an override on newer ones).
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // acceptType and capture are not passed on, so the picker offers any file.
        MainActivity.openFileChooser(uploadMsg);
    }

    /**
     * MainActivity hands back one picked file; the adapter passes it on as the array asked for here.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        MainActivity.openFileChooser(new FileChooserCallback(filePathCallback));
        // Returning true promises WebView that filePathCallback will be called once, including on
        // cancel.
        return true;
    }
}
