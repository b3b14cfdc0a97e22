package com.app.nghia.downloadmanager.mywebview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * The browser's web view: applies the stored settings, hides the url bar while the page scrolls
 * down in auto-hide mode, and hands long presses to MainActivity.
 */
public class MyWebView extends WebView {

    /**
     * Auto-hide mode, set by MainActivity.toggleFullScreen from the "fullscreen" setting.
     */
    public static boolean showFullScreen = false;

    /**
     * Text zoom in percent for the text-size settings 0 to 4; 2 is the default.
     */
    private static final int[] TEXT_ZOOM = {50, 75, 100, 150, 200};

    public WebSettings settings;

    public MyWebView(Context context) {
        super(context);
        // settings must be assigned before settingsInitialization, which writes through it.
        settings = getSettings();
        settingsInitialization(context);
        setOnLongClickListener(new WebViewLongClickListener());
    }

    /**
     * Applies the browser settings kept in Utils to this view; called again on every resume.
     */
    public void settingsInitialization(Context context) {
        settings.setJavaScriptEnabled(Utils.isJavaEnabled());
        settings.setJavaScriptCanOpenWindowsAutomatically(Utils.isWindowEnabled());
        settings.setSupportMultipleWindows(Utils.isWindowEnabled());
        settings.setLoadsImagesAutomatically(Utils.isLoadImagesEnabled());
        settings.setTextZoom(TEXT_ZOOM[Math.max(0, Math.min(TEXT_ZOOM.length - 1, Utils.getTextSize()))]);
        settings.setGeolocationEnabled(Utils.isLocationEnabled());
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // When no user agent is set, the WebView keeps its default user agent.
        if (MainActivity.userAgent != null) {
            settings.setUserAgentString(MainActivity.userAgent);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing happens outside auto-hide mode, or before MainActivity has set urlBarLayout.
        if (!showFullScreen || MainActivity.urlBarLayout == null) {
            return;
        }
        Animation running = MainActivity.urlBarLayout.getAnimation();
        // A slide already under way is left to finish, so continued scrolling does not restart it.
        if (running != null && running.hasStarted() && !running.hasEnded()) {
            return;
        }
        // The bar leaves while the page scrolls down and comes back when it scrolls up.
        if (t > oldt && MainActivity.urlBarLayout.getVisibility() == View.VISIBLE) {
            MainActivity.urlBarLayout.startAnimation(MainActivity.slideUpAnimation);
        } else if (t < oldt && MainActivity.urlBarLayout.getVisibility() != View.VISIBLE) {
            MainActivity.urlBarLayout.startAnimation(MainActivity.slideDownAnimation);
        }
    }
}
