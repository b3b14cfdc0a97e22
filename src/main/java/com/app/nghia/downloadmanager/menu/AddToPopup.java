/*
 * Shows a centered popup that adds the page in MainActivity's current WebView to the bookmarks or
 * to the home page, or cancels. The constructor inflates the day or night layout and builds the
 * inner window. showPopup dims the activity and shows that window, and onClick handles the three
 * buttons. Addresses pass through normalizeUrl before they are stored. A home page entry is
 * skipped when its normalized address already appears in MainActivity.homePageUrls. Dismissing the
 * window lets RestoreAlphaOnDismiss undo the dimming.
 */
package com.app.nghia.downloadmanager.menu;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.Iterator;

public class AddToPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Supplies the inflater context, the toasts and strings, and the window whose attributes are
     * dimmed and restored.
     */
    public Activity activity;
    public View anchorView;
    /**
     * The window that is actually shown and dismissed; initPopup creates it from the constructor,
     * so showPopup relies on that having run.
     */
    public PopupWindow popupWindow;

    public AddToPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initPopup();
    }

    public void initPopup() {
        View contentView;
        if (Utils.isNightMode()) {
            contentView = LayoutInflater.from(this.activity).inflate(R.layout.bottom_addto_pop_night, null);
        } else {
            contentView = LayoutInflater.from(this.activity).inflate(R.layout.bottom_addto_pop, null);
        }
        // Both layouts must define these three ids, because each lookup is used without a null
        // check.
        contentView.findViewById(R.id.addHome).setOnClickListener(this);
        contentView.findViewById(R.id.addBookmark).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        // The final true makes the window focusable so outside touches and back dismiss it.
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty bitmap serves as the background; on older platform releases a PopupWindow
        // honors outside-touch dismissal only when it has one.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setFocusable(true);
        // Undoes the window dimming applied in showPopup.
        this.popupWindow.setOnDismissListener(new RestoreAlphaOnDismiss(this));
    }

    public String[] normalizeUrl(String url, String icon) {
        boolean hasProtocol;
        String queryUrl = url.replace(" ", "");
        // Only the checks ignore case; the address keeps its own, as paths and queries may need it.
        String lowerUrl = queryUrl.toLowerCase();
        if ((TextUtils.isDigitsOnly(queryUrl.replace(".", "")) && queryUrl.replace(".", "").length() >= 4) || lowerUrl.startsWith("ftp://") || lowerUrl.startsWith("http://") || lowerUrl.startsWith("file://") || lowerUrl.startsWith("https://")) {
            hasProtocol = true;
        } else {
            hasProtocol = false;
        }
        if (lowerUrl.startsWith("www.")) {
            queryUrl = TextUtils.concat(new CharSequence[]{"http://", queryUrl}).toString();
            hasProtocol = true;
        } else if (lowerUrl.startsWith("ftp.")) {
            queryUrl = TextUtils.concat(new CharSequence[]{"ftp://", queryUrl}).toString();
            hasProtocol = true;
        }
        if (!hasProtocol) {
            queryUrl = TextUtils.concat(new CharSequence[]{"http://", queryUrl}).toString();
        }
        String faviconUrl = MainActivity.getFaviconUrl(queryUrl);
        return new String[]{queryUrl, faviconUrl};
    }

    /**
     * Dims the activity to half alpha and centers the popup.
     */
    public void showPopup() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.activity.getWindow().setAttributes(lp);
        this.popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        boolean exists = false;
        // Reads the current WebView; url and title stay null until a page and its title arrive.
        String url = MainActivity.currentWebView.getUrl();
        String title = MainActivity.currentWebView.getTitle();
        switch (v.getId()) {
            case R.id.addBookmark:
                // A page with no URL or title yet, or the built-in home page, cannot be bookmarked.
                if (url == null || title == null || url.endsWith(MainActivity.homeAssetUrl)) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.can_not_add), Toast.LENGTH_SHORT).show();
                    this.popupWindow.dismiss();
                    return;
                }
                // The bookmark keeps the raw title, while the home page entry below trims it.
                MainActivity.addBookmark(title, normalizeUrl(url, null)[0]);
                this.popupWindow.dismiss();
                return;
            case R.id.cancel:
                this.popupWindow.dismiss();
                return;
            case R.id.addHome:
                // A missing or empty URL or title, or the home page itself, cannot be added to the home page.
                if (url == null || url.equals("") || title == null || title.equals("") || url.endsWith(MainActivity.homeAssetUrl)) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.can_not_add), Toast.LENGTH_SHORT).show();
                    this.popupWindow.dismiss();
                    return;
                }
                String[] urls = normalizeUrl(url, null);
                Iterator it = MainActivity.homePageUrls.iterator();
                while (it.hasNext()) {
                    if (((String) it.next()).equals(urls[0])) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    MainActivity.addHomePageItem(title.trim(), urls[0], urls[1]);
                    MainActivity.refreshHomePageItem();
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.add_home_success), Toast.LENGTH_SHORT).show();
                    this.popupWindow.dismiss();
                    return;
                }
                // An address already on the home page closes the popup with no message and adds
                // nothing.
                this.popupWindow.dismiss();
                return;
            default:
                // Clicks from any other view leave the popup open.
                return;
        }
    }
}
