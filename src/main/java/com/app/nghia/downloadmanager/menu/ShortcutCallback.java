/*
 * Sets the image view's background to one of the title drawables, chosen by the integer that
 * Utils.getSearchEngine returns. The activity passed in is used only to reach its resources. The
 * constructor only stores the two references, so the view stays as it is until
 * onSearchEngineChanged is called, for example after the engine setting changes.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Popup showing the current search engine's title image in the icon view it is given.
 */
public class ShortcutCallback extends PopupWindow {
    private ImageView iconView;
    private MainActivity activity;

    public ShortcutCallback(MainActivity activity, ImageView iconView) {
        this.activity = activity;
        this.iconView = iconView;
    }

    // Shows the title image of the selected search engine
    public void onSearchEngineChanged() {
        // Values outside 0 to 7 match no case, so the view keeps whatever background it already
        // had. Cases 4 and 7 both select the same drawable.
        switch (Utils.getSearchEngine()) {
            case 0:
                // Each call looks the drawable up again through the activity's resources, so the
                // method can be called as often as the setting changes.
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_google));
                break;
            case 1:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_bing));
                break;
            case 2:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_yahoo));
                break;
            case 3:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_startpage));
                break;
            case 4:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_duckduckgo));
                break;
            case 5:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_baidu));
                break;
            case 6:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_yandex));
                break;
            case 7:
                iconView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_duckduckgo));
                break;
        }
    }
}
