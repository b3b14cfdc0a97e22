package com.app.nghia.downloadmanager.webviewclasses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.other.WebVideoUriParser;

import java.net.URISyntaxException;

/**
 * One per tab: reports page starts and finishes to MainActivity and hands every loaded resource
 * to the tab's video parser.
 */
public class MyWebViewClient extends WebViewClient {

    public MainActivity activity;
    public WebVideoUriParser webVideoUriParser;

    public MyWebViewClient(MainActivity activity) {
        // The parser asks for the activity while it is built, so it must be set first.
        this.activity = activity;
        this.webVideoUriParser = new WebVideoUriParser(this);
    }

    public MainActivity getWebEngine() {
        return activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MainActivity.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity.onPageChanged(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Called for every subresource (images, scripts, styles), so most urls reaching the parser
        // are not videos.
        webVideoUriParser.analyzeUrl(url);
    }

    /**
     * Web pages stay in the view; other schemes (market:, intent:, mailto:, tel: ...) go to the
     * app that handles them.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load these schemes itself. The prefix check is
        // case-sensitive.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("about:") || url.startsWith("javascript:") || url.startsWith("data:")) {
            return false;
        }
        try {
            // intent: urls become the intent they encode. Other schemes become a view intent with
            // the url as data.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // With the component cleared and BROWSABLE added, the url cannot name an exact target;
            // only activities that accept links from a browser can receive it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            activity.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException ignored) {
        }
        // Returning true in every case keeps the WebView from trying to load a non-web scheme.
        return true;
    }
}
