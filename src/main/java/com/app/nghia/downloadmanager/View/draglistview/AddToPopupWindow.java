/*
 * Builds and shows the dialog for saving a page either as a bookmark or as a home page item. The
 * constructor dims the activity, inflates the day or night layout, and fills in name and address
 * from MainActivity.currentWebView. It also wires the radio, close and OK listeners and sizes the
 * inner popupWindow from the screen. showPopup then places that window and registers the listener
 * that undoes the dimming. Although the class extends PopupWindow, the window shown and dismissed
 * everywhere is the popupWindow field; formatUrl turns a typed address into a URL plus a favicon
 * URL for the OK listener.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

public class AddToPopupWindow extends PopupWindow {

    /**
     * The window that is actually displayed; every constructor branch creates it, so showPopup and
     * dismissPopup work right after construction.
     */
    public PopupWindow popupWindow;
    /**
     * 1 means bookmark and 2 means home page; it starts at 1, RadioCheckListener changes it and
     * OkClickListener reads it.
     */
    public int addType;
    public Activity activity;
    /**
     * Both edits are read by OkClickListener when OK is pressed.
     */
    public EditText addressEdit;
    public EditText nameEdit;
    /**
     * Display size read in the constructor; showPopup compares the two to tell portrait from
     * landscape.
     */
    public int screenHeight;
    public int screenWidth;

    public void showPopup(){
        // Focus lets the EditTexts receive typing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Portrait shows the window centred; in landscape, small screens anchor it to the bottom
        // and others keep it centred.
        if (screenHeight > screenWidth) {
            popupWindow.showAtLocation(MainActivity.rootView,
                    Gravity.CENTER, 0, 0);
        } else {
            if (MainActivity.isSmallScreen) {
                popupWindow.showAtLocation(MainActivity.rootView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                popupWindow.showAtLocation(MainActivity.rootView,
                        Gravity.CENTER, 0, 0);
            }
        }

        // The dismiss listener restores the activity window whenever the popup closes, whether by
        // close, OK or outside dismissal.
        popupWindow.setOnDismissListener(new DismissListener(this));
    }

    public AddToPopupWindow(final MainActivity activity){
        super(activity);

        this.activity = activity;

        WindowManager.LayoutParams lp = activity
                .getWindow().getAttributes();
        // The activity is dimmed at construction, before showPopup runs; DismissListener undoes
        // this.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);

        // Set view.

        View view = Utils.isNightMode()? LayoutInflater.from(activity).inflate(R.layout.add_to_pop_night, null)
                : LayoutInflater.from(activity).inflate(R.layout.add_to_pop, null);

        // Set items.
        final RadioGroup radioGroup = view
                .findViewById(R.id.radioGroup);
        RadioButton radioBookmark = view
                .findViewById(R.id.radio_bookmark);
        Utils.applyStyleBookmarkRadio(activity, radioBookmark);
        RadioButton radioHome = view
                .findViewById(R.id.radio_home);
        Utils.applyStyleHomeRadio(activity, radioHome);
        Button close = view.findViewById(R.id.close);
        Button ok = view.findViewById(R.id.OK);
        RelativeLayout rl = view.findViewById(R.id.title_layout);
        nameEdit = view.findViewById(R.id.name);
        addressEdit = view.findViewById(R.id.address);

        // With no current web view, or a page titled "New Tab", both fields start empty.
        if (MainActivity.currentWebView != null && !MainActivity.currentWebView.getTitle().equals("New Tab")) {
            nameEdit.setText(MainActivity.currentWebView.getTitle());
            addressEdit.setText(MainActivity.currentWebView.getUrl());
        }

        // The default is set before the change listener is attached, so it doesn't fire the
        // listener and addType stays 1.
        radioBookmark.setChecked(true);
        addType  = 1;

        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this, radioBookmark));
        close.setOnClickListener(new CloseClickListener(this));
        ok.setOnClickListener(new OkClickListener(this, activity));

        //size
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        // Size is based on the shorter screen edge, so rotation doesn't change it.
        int smallEdge = screenWidth > screenHeight ? screenHeight : screenWidth;

        // Small screens on a 1080x1920 display give width 1080 * 7 / 8 = 945 and height 1080 minus
        // the status bar.
        if (MainActivity.isSmallScreen) {
            popupWindow = new PopupWindow(view, smallEdge * 7 / 8,
                    smallEdge - Utils.getStatusBarHeight(activity), true);
        } else {
            // Other screens on a 1600x2560 display give half edge 800, width 800 * 2 * 2 / 3 =
            // 1066, and height 960 minus the status bar, or 800 when a navigation bar exists.
            smallEdge = smallEdge / 2;
            if(!MainActivity.hasNavigationBar(activity)) {
                popupWindow = new PopupWindow(view, smallEdge * 2 * 2 / 3, (int) (smallEdge * 1.2) - Utils.getStatusBarHeight(activity), true);
            } else {
                popupWindow = new PopupWindow(view, smallEdge * 2 * 2 / 3, smallEdge, true);
            }
        }
    }

    public void dismissPopup(){
        popupWindow.dismiss();
    }

    public String[] formatUrl(String srcAddress, String faviconPath){
        // Format url.
        String address = srcAddress;
        String formattedAddress;
        String faviconAddress;

        // Removing spaces comes first; the scheme checks read a lowercased copy, so the address
        // keeps its case, which paths and queries may need.
        address = address.replace(" ", "");
        String lowerAddress = address.toLowerCase();

        boolean isNumber = TextUtils.isDigitsOnly(address.replace(".", ""));
        boolean isIpAddress;
        if (isNumber && (address.replace(".", "").length() >= 4)) {
            isIpAddress = true;
        } else {
            isIpAddress = false;
        }

        // Addresses with a scheme or that look like an IP are used without a prefix.
        boolean isFullAddress;
        if (lowerAddress.startsWith("ftp://") || lowerAddress.startsWith("http://")
                || lowerAddress.startsWith("file://")
                || lowerAddress.startsWith("https://")
                || isIpAddress) {
            isFullAddress = true;
        } else {
            isFullAddress = false;
        }

        if (lowerAddress.startsWith("www.")) {
            address = "http://" + address;
            isFullAddress = true;
        } else if (lowerAddress.startsWith("ftp.")) {
            address = "ftp://" + address;
            isFullAddress = true;
        }

        if (!isFullAddress) {
            address = "http://" + address;
        }

        faviconAddress = MainActivity.getFaviconUrl(address);

        formattedAddress = address;

        // Index 0 is the URL and index 1 is the favicon URL built from it.
        String[] addressCouple = new String[2];
        addressCouple[0] = formattedAddress;
        addressCouple[1] = faviconAddress;

        return addressCouple;
    }
}
