/*
 * Builds and runs the browser's main menu as a popup. The constructor inflates a day or night
 * layout and sizes a focusable PopupWindow from the display and a status-bar-plus-toolbar offset.
 * bindViews then wires every item to onClick and sets the toggle icons. Although the class extends
 * PopupWindow, everything is shown and dismissed through its own popupWindow field. onClick reads
 * and flips flags kept in Utils and acts on static state in MainActivity, such as its web view
 * list, cookie manager and layouts. Each handled item dismisses the popup afterwards.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.DownloadFileActivity;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.activities.NewSettingActivity;
import com.app.nghia.downloadmanager.mywebview.MyWebView;
import com.app.nghia.downloadmanager.ads.AdManager;
import com.app.nghia.downloadmanager.tasks.Utils;

public class MainMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * View the popup is shown against in showMenu, and the one handed on to AddToPopup.
     */
    private View anchorView;
    private PopupWindow popupWindow;
    private MainActivity activity;
    /**
     * Icons that mirror the no-picture, no-history and night flags; they are assigned only in
     * bindViews, so they stay null until the constructor calls it.
     */
    private ImageView noPicImage, noTraceImage, nightImage;

    public MainMenuPopup(MainActivity activity, View anchorView) {
        this.anchorView = anchorView;
        this.activity = activity;

        int width, height;
        View contentView;

        // The night flag is read once here, so this instance keeps whichever layout it inflated
        // even if night mode is toggled later.
        if (Utils.isNightMode()) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.menu_popwindow_new_night, null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.menu_popwindow_new, null);
        }

        WindowManager manager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        // Display size in pixels for the current orientation, so width greater than height means
        // the screen is wider than tall.
        width = manager.getDefaultDisplay().getWidth();
        height = manager.getDefaultDisplay().getHeight();
        if (width > height) {
            if (width <= height) {
                height = width;
            }

            // wider than tall: size the menu from the screen height
            if (MainActivity.isSmallScreen) {
                // For a 1920x1080 display this gives 1080*3/5 = 648 pixels on small screens and
                // 1080*2/5 = 432 otherwise.
                width = height * 3 / 5;
            } else {
                width = height * 2 / 5;
            }

            if (MainActivity.isLandscape) {
                this.popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                // Outside landscape the popup gets a fixed height reduced by the offset it is
                // shown at, so its bottom edge stays within the display.
                this.popupWindow = new PopupWindow(contentView, width, height - getPopupOffset(), true);
            }

            // A non-null background lets the focusable popup close when the user touches outside
            // it.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOnDismissListener(new MenuDismissListener(MainMenuPopup.this));
            bindViews(contentView);
        }

        // Caps the height at the width; for a 1080x1920 portrait display the height becomes 1080,
        // so the popup below is 1080 wide and 1080 minus the offset tall.
        if (width <= height) {
            height = width;
        }

        if (MainActivity.isSmallScreen) {
        }

        // This is the last assignment of popupWindow, so the instance built here is the one
        // showMenu, hideMenu and onClick use.
        if (MainActivity.isLandscape) {
            this.popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            this.popupWindow = new PopupWindow(contentView, width, height - getPopupOffset(), true);
        }

        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOnDismissListener(new MenuDismissListener(MainMenuPopup.this));
        bindViews(contentView);
    }

    /**
     * Status bar height plus 48dp in pixels; with a 72-pixel status bar at density 3 this is 72 +
     * 144 = 216. It serves both as the y offset in showMenu and as the amount taken off the fixed
     * popup height.
     */
    public int getPopupOffset() {
        return MainActivity.getStatusBarHeight() + MainActivity.dpToPx(activity, 48);
    }

    /*
     *
     * bind views
     *
     * */
    public void bindViews(View view) {
        // Looks up the three toggle icons first, since updateImageLoading and updateNoTraceImage
        // at the end of this method draw into them.
        this.noPicImage = (ImageView) view.findViewById(R.id.no_pic_image);
        this.noTraceImage = (ImageView) view.findViewById(R.id.no_trace_image);
        this.nightImage = (ImageView) view.findViewById(R.id.night_image);
        // Each menu item routes its click to this class's onClick, which picks the action by view
        // id.
        view.findViewById(R.id.night).setOnClickListener(this);
        view.findViewById(R.id.no_pic).setOnClickListener(this);
        view.findViewById(R.id.no_trace).setOnClickListener(this);
        view.findViewById(R.id.download).setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);
        view.findViewById(R.id.exit).setOnClickListener(this);
        view.findViewById(R.id.bookmark).setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        view.findViewById(R.id.full).setOnClickListener(this);
        // The night icon follows the current night flag.
        if (Utils.isNightMode()) {
            nightImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.night_night));
        } else {
            nightImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.night));
        }
        // Passing null refreshes only the icon, without touching any web view's settings.
        updateImageLoading(null);
        updateNoTraceImage();
    }

    /**
     * Sets the no-picture icon from the images flag and, when a web view is given, that view's
     * automatic image loading. A true flag turns loading off and shows the down icon; a false flag
     * turns it on and shows the up icon. The night flag picks the icon variant.
     */
    public void updateImageLoading(MyWebView webView) {
        if (Utils.isLoadImagesEnabled()) {
            if (webView != null) {
                webView.settings.setLoadsImagesAutomatically(false);
            }
            if (Utils.isNightMode()) {
                noPicImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_pic_down_night));
            } else {
                noPicImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_pic_down));
            }
        } else {
            if (webView != null) {
                webView.settings.setLoadsImagesAutomatically(true);
            }
            if (Utils.isNightMode()) {
                noPicImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_pic_up_night));
            } else {
                noPicImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_pic_up));
            }
        }
    }

    public void showMenu() {
        // Anchored to the top-right of the window holding anchorView and pushed down by the
        // offset, so it opens below the status bar and the 48dp strip.
        this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, getPopupOffset());
    }

    public void hideMenu() {
        this.popupWindow.dismiss();
    }

    /**
     * Shows the down icon while no-history mode is on and the up icon otherwise, in the night or
     * day variant.
     */
    public void updateNoTraceImage() {
        if (Utils.isNoHistoryMode()) {
            if (Utils.isNightMode()) {
                noTraceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_trace_down_night));
            } else {
                noTraceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_trace_down));
            }
        } else {
            if (Utils.isNightMode()) {
                noTraceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_trace_up_night));
            } else {
                noTraceImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_trace_up));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every handled item dismisses the popup after acting; unknown ids fall through to default
        // and leave it open.
        switch (view.getId()) {
            case R.id.add:
                // The add popup is shown against the same anchor before this menu is dismissed.
                AddToPopup addToPopup = new AddToPopup(activity, anchorView);
                addToPopup.showPopup();
                this.popupWindow.dismiss();
                break;
            case R.id.night:
                // Flips the night flag first, so the checks below already see the new value.
                if (Utils.isNightMode()) {
                    Utils.setNightMode(false);
                } else {
                    Utils.setNightMode(true);
                }
                MainActivity.enterUrl();
                MainActivity.changeDay();
                // Re-styles every open tab; null slots in the shared list are skipped.
                for (MyWebView webView : MainActivity.webViews) {
                    if (webView != null) {
                        if (Utils.isNightMode()) {// background #23282d, text #686d74
                            // Defines a page function le that sets the document background and
                            // gives every element the night text, background and border colours.
                            String jsNight = "javascript:function le() {" +
                                    "document.bgColor=\"#23282d\";var fontColor = document.getElementsByTagName(" +
                                    "\"*\");if(!fontColor) {return; }for(var i=0;i<fontColor.length;i++){" +
                                        "fontColor[i].style.color=\"#686d74\";" +
                                        "fontColor[i].style.backgroundColor=\"#23282d\";" +
                                        "fontColor[i].style.borderColor=\"#686d74\";}}";

                            // The first load only defines le; the second runs it on the current
                            // page.
                            webView.loadUrl(jsNight);
                            webView.loadUrl("javascript:le()");
                        } else {
                            webView.removeJavascriptInterface("le");
                            // Reloading the current URL drops the injected styles and returns the
                            // page to its own colours.
                            webView.loadUrl(webView.getUrl());
                        }
                    }
                }
                this.popupWindow.dismiss();
                break;
            case R.id.no_pic:
                // Runs before the flag flips, so each web view is set from the old value: with the
                // flag true, automatic image loading is turned off, and with it false, it is
                // turned on.
                for (MyWebView webView : MainActivity.webViews) {
                    if (webView != null) {
                        updateImageLoading(webView);
                    }
                }
                Utils.setPicEnabled(!Utils.isLoadImagesEnabled());
                // Checked after the flip, so the toast reports the new state.
                if (Utils.isLoadImagesEnabled()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.close_on_images), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.open_on_images), Toast.LENGTH_SHORT).show();
                }
                this.popupWindow.dismiss();
                break;
            case R.id.no_trace:
                if (Utils.isNoHistoryMode()) {
                    Utils.setTraceEnabled(false);
                    // Turning this mode off restores the user's cookie setting. Turning it on stops
                    // cookies outright and clears the URL suggestions adapter.
                    MainActivity.cookieManager.setAcceptCookie(Utils.isCookiesAllowed());
                    MainActivity.enterUrl();
                    Toast.makeText(activity, activity.getResources().getString(R.string.close_traceless), Toast.LENGTH_SHORT).show();
                } else {
                    Utils.setTraceEnabled(true);
                    MainActivity.cookieManager.setAcceptCookie(false);
                    MainActivity.urlEditText.setAdapter(null);
                    Toast.makeText(activity, activity.getResources().getString(R.string.open_traceless), Toast.LENGTH_SHORT).show();
                }
                // Called after the flag changes, so the icon shows the new no-history state.
                updateNoTraceImage();
                this.popupWindow.dismiss();
                break;
            case R.id.download:
                // Opens the downloads screen as a new activity on top of the main one.
                Intent loadIntent = new Intent(activity, DownloadFileActivity.class);
                activity.startActivity(loadIntent);
                this.popupWindow.dismiss();
                break;
            case R.id.share:
                MainActivity.sharePage();
                this.popupWindow.dismiss();
                break;
            case R.id.settings:
                Intent settingIntent = new Intent(activity, NewSettingActivity.class);
                activity.startActivity(settingIntent);
                this.popupWindow.dismiss();
                break;
            case R.id.bookmark:
                activity.showBookmarkPanel();
                this.popupWindow.dismiss();
                break;
            case R.id.full:
                // The full-screen flag decides the direction. When it is set, the normal layout is
                // restored; otherwise the main and bottom layouts are hidden and only the
                // full-screen image is shown.
                if (Utils.isFullScreen()) {
                    MainActivity.mainLayout.setVisibility(View.VISIBLE);
                    // On restore, the bottom bar comes back only on small screens.
                    if (MainActivity.isSmallScreen) {
                        MainActivity.bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.bottomLayout.setVisibility(View.GONE);
                    }
                    MainActivity.tabScrollView.setVisibility(View.GONE);
                    MainActivity.fullScreenImage.setVisibility(View.GONE);
                    // Both branches re-set the same shared root view as content after changing the
                    // visibility of its children.
                    activity.setContentView(MainActivity.rootView);
                    // The full-screen flag tracks full-screen mode. Clearing it here means the
                    // normal layout has been restored.
                    Utils.setFullScreen(false);
                } else {
                    MainActivity.mainLayout.setVisibility(View.GONE);
                    MainActivity.bottomLayout.setVisibility(View.GONE);
                    MainActivity.tabScrollView.setVisibility(View.GONE);
                    MainActivity.fullScreenImage.setVisibility(View.VISIBLE);
                    activity.setContentView(MainActivity.rootView);
                    Utils.setFullScreen(true);
                }
                this.popupWindow.dismiss();
                break;
            case R.id.exit:
                // Exit goes through the ad manager, passing an ExitCallback whose run closes all
                // tabs; the menu is dismissed right after this call returns.
                AdManager.getInstance().showAd(activity, true, new ExitCallback(MainMenuPopup.this));
                this.popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
