/*
 * Presents a full-width popup of eight search engine icons at the top right of the screen. The
 * constructor inflates the day or night layout, builds the window and calls bindEngineIcons, which
 * gives each icon its own listener. Each listener stores a numeric engine code through Utils, has
 * the activity update, refreshes either pageCallback or engineHandler, and dismisses this popup.
 * Those listeners therefore rely on the public fields here being set.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

public class SearchEnginePopup extends PopupWindow {
    public MainActivity activity;
    public View anchorView;
    public ImageView baiduIcon;
    public ImageView bingIcon;
    public ImageView duckduckgoIcon;
    public ImageView duckduckgoLiteIcon;
    /**
     * Refreshed by the engine listeners only when pageCallback is null.
     */
    public SearchDialog engineHandler;
    public ImageView googleIcon;
    public PopupWindow popupWindow;
    /**
     * Not assigned in the constructor. When a caller sets it, the listeners notify it instead of
     * engineHandler, and the popup is also lowered by the status bar height.
     */
    public ShortcutCallback pageCallback;
    public ImageView startpageIcon;
    public ImageView yahooIcon;
    public ImageView yandexIcon;

    public SearchEnginePopup(MainActivity activity, View anchorView, SearchDialog searchDialog) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.engineHandler = searchDialog;
        View contentView;
        if (Utils.isNightMode()) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.choose_search_engine_popupwindow_night, null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.choose_search_engine_popupwindow, null);
        }
        // Each branch below rebuilds the same full-width, wrap-height focusable popup.
        // The final unconditional block always runs, so its window and icon bindings are the ones
        // kept.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (screenWidth > screenHeight && screenWidth <= screenHeight) {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOnDismissListener(new EmptyDismissListener(this));
            bindEngineIcons(contentView);
        }
        if (screenWidth <= screenHeight) {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOnDismissListener(new EmptyDismissListener(this));
            bindEngineIcons(contentView);
        }
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOnDismissListener(new EmptyDismissListener(this));
        bindEngineIcons(contentView);
    }

    /**
     * Vertical offset from the top edge: 58 dp converted by MainActivity.dpToPx, plus the status
     * bar height when pageCallback is set. If dpToPx returned 174 and the status bar were 72
     * pixels, the offset would be 246.
     */
    public int getYOffset() {
        if (this.pageCallback != null) {
            return MainActivity.getStatusBarHeight() + MainActivity.dpToPx(this.activity, 58.0f);
        }
        return MainActivity.dpToPx(this.activity, 58.0f);
    }

    /**
     * Looks up all eight icons in contentView and attaches a new listener to each; calling it
     * again replaces the fields and listeners. Both the day and night layouts must contain every
     * one of these ids, because the results are used without a null check.
     */
    public void bindEngineIcons(View contentView) {
        this.googleIcon = (ImageView) contentView.findViewById(R.id.google);
        this.baiduIcon = (ImageView) contentView.findViewById(R.id.baidu);
        this.yahooIcon = (ImageView) contentView.findViewById(R.id.yahoo);
        this.bingIcon = (ImageView) contentView.findViewById(R.id.bing);
        this.yandexIcon = (ImageView) contentView.findViewById(R.id.yandex);
        this.startpageIcon = (ImageView) contentView.findViewById(R.id.startpage);
        this.duckduckgoIcon = (ImageView) contentView.findViewById(R.id.duckduckgo);
        this.duckduckgoLiteIcon = (ImageView) contentView.findViewById(R.id.duckduckgo_lite);
        this.googleIcon.setOnClickListener(new GoogleListener(this));
        this.bingIcon.setOnClickListener(new BingListener(this));
        this.yahooIcon.setOnClickListener(new YahooListener(this));
        this.startpageIcon.setOnClickListener(new StartpageListener(this));
        this.duckduckgoIcon.setOnClickListener(new DuckDuckGoListener(this));
        this.baiduIcon.setOnClickListener(new BaiduListener(this));
        this.yandexIcon.setOnClickListener(new YandexListener(this));
        this.duckduckgoLiteIcon.setOnClickListener(new DuckDuckGoLiteListener(this));
    }

    /**
     * The popup sits at the top-right corner, pushed down by getYOffset().
     */
    public void show() {
        // The anchor view only supplies the window token; the position comes from the gravity and
        // the offset.
        this.popupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.RIGHT, 0, getYOffset());
    }
}
