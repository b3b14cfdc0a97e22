/*
 * Draws colored views behind a translucent status bar and navigation bar on KitKat and later. The
 * constructor reads the window's translucent flags and builds a SystemBarConfig for the bar sizes.
 * For each translucent bar it adds a hidden view to the decor view: a top strip for the status
 * bar, and either a bottom strip or a right-hand column for the navigation bar. The tint setters
 * act only on the status view, and only while translucentStatus is true.
 */
package com.app.nghia.downloadmanager.tasks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 该类主要用途是适配沉浸模式下的状态栏颜色的设置
 */
public class StatusBarTinter {

	public final Activity activity;
	public final SystemBarConfig config;
	public boolean translucentStatus;
	public boolean translucentNav;
	public View statusBarView;
	public View navBarView;

	public boolean tintEnabled;

	/**
	 * Read once per process by reflection on the hidden SystemProperties class. It stays null
	 * below KitKat or if the lookup throws. SystemBarConfig treats "1" as no navigation bar and
	 * "0" as having one.
	 */
	public static String navKeysProperty = null;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> spClz = Class.forName("android.os.SystemProperties");
				Method method = spClz.getDeclaredMethod("get", String.class);
				method.setAccessible(true);
				navKeysProperty = (String) method.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * @param activity
	 *            The host activity.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public StatusBarTinter(Activity activity) {
		this.activity = activity;
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int[] attrs = { android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation };

			TypedArray typedArray = activity.obtainStyledAttributes(attrs);
			try {
				WindowManager.LayoutParams winParams = win.getAttributes();//程序中获得当前窗口的各项属性，包括窗口所属的应用程序的token。
				int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				// Both flags come from the window's current attributes. The theme or the code must
				// therefore set FLAG_TRANSLUCENT_STATUS or FLAG_TRANSLUCENT_NAVIGATION before this
				// constructor runs, or no views are added.
				if ((winParams.flags & bits) != 0) {
					translucentStatus = true;
				}
				int bits1 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
				if ((winParams.flags & bits1) != 0) {
					translucentNav = true;
				}
			} finally {
			//资源回收
				typedArray.recycle();
			}
		}

		config = new SystemBarConfig(activity, translucentStatus, translucentNav);
		// translucentNav is dropped when the config finds no navigation bar. No nav view is then
		// added, and the status view keeps its full width.
		if (!config.hasNavigationBar())
			translucentNav = false;

		if (translucentStatus) {
			addStatusBarView(activity, decorViewGroup);
		}
		if (translucentNav) {
			addNavBarView(activity, decorViewGroup);
		}
	}

	@SuppressWarnings("deprecation")
	private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
		statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// isNavigationAtBottom is true in portrait or when the smallest width is 600 dp or more.
		// For example, a phone with a 360 dp smallest width in landscape has the bar on the right,
		// so the status strip stops navBarWidth pixels short of it.
		if (translucentNav && !config.isNavigationAtBottom()) {
			params.rightMargin = config.getNavBarWidth();
		}
		statusBarView.setLayoutParams(params);

        // Blue stays as the color until setTintColor or setTintDrawable replaces it.
        statusBarView.setBackgroundColor(Color.BLUE);

		// Added hidden; setTintEnabled shows it.
		statusBarView.setVisibility(View.GONE);
		decorViewGroup.addView(statusBarView);
	}

	@SuppressWarnings("deprecation")
	private void addNavBarView(Context context, ViewGroup decorViewGroup) {
		navBarView = new View(context);
		FrameLayout.LayoutParams params;
		// A bottom strip of navBarHeight when the bar is at the bottom; otherwise a right-hand column of
		// navBarWidth.
		if (config.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navBarView.setLayoutParams(params);

        navBarView.setBackgroundColor(Color.BLUE);
		navBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navBarView);
	}

	public void setTintDrawable(Drawable drawable) {
		// statusBarView is null unless a status view was added, which happens only when
		// translucentStatus was true, so the check guards the call.
		if (translucentStatus) {
			statusBarView.setBackgroundDrawable(drawable);
		}
	}

 //是否显示状态栏
	public void setTintEnabled(boolean visible) {
		// tintEnabled is stored even when there is no status view to show or hide.
		tintEnabled = visible;
		if (translucentStatus) {
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Does nothing unless translucent status is on, like setTintDrawable.
	 */
	public void setTintColor(int color) {
		if (translucentStatus) {
			statusBarView.setBackgroundColor(color);
		}
	}

	/**
	 * Sets or clears the window's translucent status flag; the status view is added the first time
	 * the flag is set here, and shown or hidden with it.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStatusBarTranslucent(boolean translucent) {
		Window win = activity.getWindow();
		if (translucent) {
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The null check keeps repeated calls from stacking extra views on the decor view.
			if (statusBarView == null) {
				addStatusBarView(activity, (ViewGroup) win.getDecorView());
			}
		} else {
			// Clearing the flag keeps the view in place, and setTintEnabled(false) below hides it.
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		translucentStatus = translucent;
		setTintEnabled(translucent);
	}
}
