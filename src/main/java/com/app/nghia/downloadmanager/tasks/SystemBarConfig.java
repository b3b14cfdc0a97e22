package com.app.nghia.downloadmanager.tasks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
import static android.os.Build.VERSION_CODES.JELLY_BEAN;

/**
 * Class which describes system bar sizes and other configuration properties.
 */
public class SystemBarConfig {

    private final boolean portrait;
    private final float smallestWidthDp;
    private final int statusBarHeight;
    private final int actionBarHeight;
    private final int navBarHeight;
    private final int navBarWidth;
    private final boolean hasNavBar;
    private final boolean translucentStatus;
    private final boolean translucentNav;

    /**
     * The order matters: portrait is set before computeNavBarHeight reads it, and hasNavBar is
     * derived from the height.
     */
    public SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
        Resources res = activity.getResources();
        this.portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        this.smallestWidthDp = computeSmallestWidthDp(activity);
        this.statusBarHeight = getDimenPixelSize(res, "status_bar_height");
        this.actionBarHeight = computeActionBarHeight(activity);
        this.navBarHeight = computeNavBarHeight(activity);
        this.navBarWidth = computeNavBarWidth(activity);
        // A zero height counts as no navigation bar, whether the bar is absent or its dimen
        // resource is missing.
        this.hasNavBar = this.navBarHeight > 0;

        this.translucentStatus = translucentStatusBar;
        this.translucentNav = translucentNavBar;
    }

    @SuppressLint("NewApi")
    private float computeSmallestWidthDp(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bar areas. The older getMetrics leaves them out.
        if (SDK_INT >= JELLY_BEAN) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // For example, 1080x1920 px at density 3.0 gives 360 x 640 dp, so the result is 360.
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        return Math.min(widthDp, heightDp);
    }

    @TargetApi(ICE_CREAM_SANDWICH)
    private int computeActionBarHeight(Context ctx) {
        if (SDK_INT < ICE_CREAM_SANDWICH) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, ctx.getResources().getDisplayMetrics());
    }

    private int getDimenPixelSize(Resources res, String name) {
        // Looks up a framework dimen by name and returns 0 when the platform has no such resource.
        int id = res.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }

    @TargetApi(ICE_CREAM_SANDWICH)
    private int computeNavBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        if (SDK_INT >= ICE_CREAM_SANDWICH && checkNavBarPresence(ctx)) {
            // Landscape uses its own height resource.
            return getDimenPixelSize(res,
                    portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        }
        return 0;
    }

    @TargetApi(ICE_CREAM_SANDWICH)
    private int computeNavBarWidth(Context ctx) {
        if (SDK_INT >= ICE_CREAM_SANDWICH && checkNavBarPresence(ctx)) {
            return getDimenPixelSize(ctx.getResources(), "navigation_bar_width");
        }
        return 0;
    }

    @TargetApi(ICE_CREAM_SANDWICH)
    private boolean checkNavBarPresence(Context ctx) {
        boolean hasNav;
        Resources res = ctx.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // If the framework flag exists, the emulator property overrides it. Without the flag, a
        // hardware menu key means no navigation bar.
        if (id != 0) {
            // check override flag
            if ("1".equals(StatusBarTinter.navKeysProperty)) {
                hasNav = false;
            } else if ("0".equals(StatusBarTinter.navKeysProperty)) {
                hasNav = true;
            } else {
                // no override
                hasNav = res.getBoolean(id);
            }
        } else {
            hasNav = !ViewConfiguration.get(ctx).hasPermanentMenuKey();
        }
        return hasNav;
    }

    /**
     * Should a navigation bar appear at the bottom of the screen in the current device configuration? A
     * navigation bar may appear on the right side of the screen in certain configurations.
     *
     * @return True if navigation should appear at the bottom of the screen, False otherwise.
     */
    public boolean isNavigationAtBottom() {
        // Also true in any portrait orientation. A 360 dp phone gives true in portrait and false
        // in landscape, where its bar goes on the right.
        return smallestWidthDp >= 600 || portrait;
    }

    /**
     * Get the height of the system status bar.
     *
     * @return The height of the status bar (in pixels).
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Does this device have a system navigation bar?
     *
     * @return True if this device uses soft key navigation.
     */
    public boolean hasNavigationBar() {
        return hasNavBar;
    }

    /**
     * Get the height of the system navigation bar.
     *
     * @return The height of the navigation bar (in pixels). If the device does not have soft navigation keys,
     * this will always return 0.
     */
    public int getNavBarHeight() {
        return navBarHeight;
    }

    /**
     * Get the width of the system navigation bar when it is placed vertically on the screen.
     *
     * @return The width of the navigation bar (in pixels). If the device does not have soft navigation keys,
     * this will always return 0.
     */
    public int getNavBarWidth() {
        return navBarWidth;
    }
}
