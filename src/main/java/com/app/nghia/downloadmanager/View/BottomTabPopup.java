/*
 * Builds a full-width popup that lists every open tab from MainActivity's static tab state:
 * openTabIds, tabUrlsAndTitles, tabTextViews and currentTabIndex. The constructor inflates the
 * content, finds tabList, styles it for night or day, and then calls fillTabs, which needs tabList
 * to be set already. fillTabs gives each row listeners that capture the tab id, so switching and
 * closing go back to the activity by id rather than by row position. show places the window at the
 * bottom of rootView, and hidePopup lets a closed tab dismiss it only while it is showing.
 */
package com.app.nghia.downloadmanager.View;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * The tab list opened by the bottom bar's tab button: tap a tab to switch to it, its cross to
 * close it, or "new tab" to open one.
 */
public class BottomTabPopup extends PopupWindow {

    public MainActivity activity;
    public View rootView;
    public View contentView;
    public LinearLayout tabList;

    public BottomTabPopup(MainActivity activity, View rootView) {
        super(activity);
        this.activity = activity;
        this.rootView = rootView;
        // Inflated with a null parent, so the layout root's own size params are ignored and the
        // setWidth and setHeight calls below decide the window size.
        contentView = LayoutInflater.from(activity).inflate(R.layout.bottom_tab_popup, null);
        tabList = (LinearLayout) contentView.findViewById(R.id.tab_list);
        TextView newTab = (TextView) contentView.findViewById(R.id.tab_popup_new);
        newTab.setOnClickListener(new NewTabRowClickListener(this));
        contentView.setBackgroundColor(activity.getResources().getColor(Utils.isNightMode()
                ? R.color.tab_popup_background_night : R.color.tab_popup_background));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the list dismiss it; the transparent
        // background drawable is what lets outside touches be handled while keeping the content
        // view's own colour.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fillTabs();
    }

    /**
     * One row per open tab, in the order they were opened; the current tab is marked.
     */
    void fillTabs() {
        // Old rows are cleared first so that calling fillTabs again rebuilds the list instead of
        // appending duplicates.
        tabList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < MainActivity.openTabIds.size(); i++) {
            int id = MainActivity.openTabIds.get(i);
            View row = inflater.inflate(R.layout.bottom_tab_item, tabList, false);
            TextView title = (TextView) row.findViewById(R.id.tab_item_title);
            ImageView close = (ImageView) row.findViewById(R.id.tab_item_close);
            // Slot 1 of a tab's entry is used as its title; when it is null or empty the tab's
            // text view is used, and if that is also null the row keeps the layout's default text.
            String[] urlAndTitle = MainActivity.tabUrlsAndTitles[id];
            if (urlAndTitle[1] != null && urlAndTitle[1].length() > 0) {
                title.setText(urlAndTitle[1]);
            } else if (MainActivity.tabTextViews[id] != null) {
                title.setText(MainActivity.tabTextViews[id].getText());
            }
            title.setTextColor(activity.getResources().getColor(Utils.isNightMode()
                    ? R.color.home_item_font_color_night : R.color.home_item_font_color));
            // The current tab is matched by id, not by loop index: with openTabIds [3, 0] and
            // currentTabIndex 0, the second row is highlighted.
            if (id == MainActivity.currentTabIndex) {
                row.setBackgroundColor(activity.getResources().getColor(R.color.tab_popup_current));
            }
            row.setOnClickListener(new TabRowClickListener(this, id));
            close.setOnClickListener(new TabCloseClickListener(this, id));
            tabList.addView(row);
        }
    }

    public void show(View anchor) {
        // With Gravity.BOTTOM the y offset is measured up from the bottom, so an anchor 56 px high
        // leaves the popup's lower edge 56 px above the bottom, just over the bar.
        showAtLocation(rootView, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    /**
     * Closes the list once a tab closed from it has gone.
     */
    public void hidePopup() {
        // The isShowing guard makes a call after the user already dismissed the list do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
