/*
 * Builds a full-screen dialog, prefilled with the current values, for renaming a bookmark or
 * changing its address. The constructor dims the activity window at once, inflates the day or
 * night layout, wires the close, OK and background listeners, and records the screen size. show()
 * then places the window by orientation and registers RestoreWindowOnDismiss to undo the dim.
 * After a real change, SaveBookmarkClickListener reads the two fields and calls the callback set
 * through setDismissCallback.
 */
package com.app.nghia.downloadmanager.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ConfirmCallback;
import com.app.nghia.downloadmanager.tasks.Utils;

public class EditBookmarkPopup extends PopupWindow {
    public Activity activity;
    /**
     * Set through setDismissCallback and called by the OK handler only after a bookmark has been
     * replaced; it may stay null.
     */
    public ConfirmCallback dismissCallback;
    public EditText addressEdit;
    public RelativeLayout contentLayout;
    public EditText nameEdit;
    /**
     * Both sizes are read once in the constructor, so show() chooses placement from the screen as
     * it was at construction.
     */
    public int screenHeight;
    public int screenWidth;
    public String originalName;
    public String originalUrl;
    public RelativeLayout outerLayout;
    public PopupWindow popupWindow;

    public EditBookmarkPopup(MainActivity activity, String oldName, String oldAddress) {
        super(activity);
        this.activity = activity;
        this.originalName = oldName;
        this.originalUrl = oldAddress;
        // The dim is applied here rather than in show(), so show() must follow construction: only
        // the listener registered there restores the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
        View contentView;
        if (Utils.isNightMode()) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.edit_bookmark_popwindow_night, null);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.edit_bookmark_popwindow, null);
        }
        this.outerLayout = (RelativeLayout) contentView.findViewById(R.id.view_layout);
        // Attaching any click listener makes the view clickable, so taps on this layout are
        // absorbed here without effect.
        this.outerLayout.setOnClickListener(new EmptyClickListener(this));
        this.contentLayout = (RelativeLayout) contentView.findViewById(R.id.content);
        // A tap on the content layout dismisses the dialog without saving.
        this.contentLayout.setOnClickListener(new ContentClickDismissListener(this));
        Button closeButton = (Button) contentView.findViewById(R.id.close);
        Button okButton = (Button) contentView.findViewById(R.id.OK);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.title_layout);
        this.nameEdit = (EditText) contentView.findViewById(R.id.name);
        this.addressEdit = (EditText) contentView.findViewById(R.id.address);
        this.nameEdit.setText(oldName);
        this.addressEdit.setText(oldAddress);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The listener receives the original values so it can tell an unchanged bookmark from an
        // edited one and find the stored entry by its old address.
        okButton.setOnClickListener(new SaveBookmarkClickListener(this, activity, oldName, oldAddress));
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The default display reports its size in pixels for the current rotation, so width and
        // height swap when the device turns.
        this.screenWidth = wm.getDefaultDisplay().getWidth();
        this.screenHeight = wm.getDefaultDisplay().getHeight();
        int minSide = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
        // Every branch creates a match-parent focusable window.
        if (MainActivity.isSmallScreen) {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            int halfSide = minSide / 2;
            if (MainActivity.hasNavigationBar(activity)) {
                this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            } else {
                this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
        }
    }

    /**
     * Portrait screens and large landscape screens center the dialog. Small landscape screens
     * anchor it bottom-center.
     */
    public void show() {
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        // For example, 1080 by 1920 counts as portrait and centers; 1920 by 1080 on a small screen
        // anchors to the bottom.
        if (this.screenHeight > this.screenWidth) {
            this.popupWindow.showAtLocation(MainActivity.rootView, Gravity.CENTER, 0, 0);
        } else if (MainActivity.isSmallScreen) {
            this.popupWindow.showAtLocation(MainActivity.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.popupWindow.showAtLocation(MainActivity.rootView, Gravity.CENTER, 0, 0);
        }
        // Registered after showing; dismissal then restores full alpha and removes the dim flag
        // set in the constructor.
        this.popupWindow.setOnDismissListener(new RestoreWindowOnDismiss(this));
    }

    /**
     * Replaces any earlier callback; passing null stops the OK handler from notifying anyone.
     */
    public void setDismissCallback(ConfirmCallback callback) {
        this.dismissCallback = callback;
    }
}
