/*
 * Builds and shows the side panel anew on each show() call. The history page is filled from
 * MainActivity.loadHistory, the bookmark page from items through reloadItems, and both go into a
 * ViewPager inside a focusable PopupWindow at the left edge. Each listener receives this panel and
 * so shares its public fields, such as items, popup, viewPager, the empty views and the tab views.
 * The tab and empty-state fields are set only in show(), so selectTab must not run before it.
 */
package com.app.nghia.downloadmanager.menu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;
import com.app.nghia.downloadmanager.View.draglistview.DragListView;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;
import com.app.nghia.downloadmanager.adapters.PagerListAdapter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's side panel with a history page (tab 0) and a bookmark page (tab 1).
 */
public class BookmarkPanel {
    public MainActivity context;
    public View anchorView;
    /**
     * Replaced by a new PopupWindow on each show().
     */
    public PopupWindow popup;
    public ViewPager viewPager;
    /**
     * Bookmark rows, String[1][3] with the title at [0][0] and the URL at [0][1], in the order of
     * MainActivity.bookmarkUrls.
     */
    public ArrayList items;
    public ConfirmDialog confirmDialog;
    /**
     * Empty-state views of each page; null until show() runs.
     */
    public View historyEmptyView;
    public View historyEmptyHint;
    public View bookmarkEmptyView;
    public View bookmarkEmptyHint;
    /**
     * Tab labels and underlines recoloured by selectTab.
     */
    public TextView historyText;
    public TextView bookmarkText;
    public View historyLine;
    public View bookmarkLine;

    public BookmarkPanel(MainActivity activity, View anchorView) {
        this.context = activity;
        this.anchorView = anchorView;
        this.items = new ArrayList();
    }

    public void show() {
        View layout;
        View historyPage;
        View bookmarkPage;
        // One night-mode check picks all three layouts, so the pages always match the frame.
        if (Utils.isNightMode()) {
            layout = LayoutInflater.from(context).inflate(R.layout.bookmark_panel_night, null);
            historyPage = LayoutInflater.from(context).inflate(R.layout.bookmark_panel_history_night, null);
            bookmarkPage = LayoutInflater.from(context).inflate(R.layout.bookmark_panel_bookmark_night, null);
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.bookmark_panel, null);
            historyPage = LayoutInflater.from(context).inflate(R.layout.bookmark_panel_history, null);
            bookmarkPage = LayoutInflater.from(context).inflate(R.layout.bookmark_panel_bookmark, null);
        }
        historyText = (TextView) layout.findViewById(R.id.history_text);
        bookmarkText = (TextView) layout.findViewById(R.id.bookmark_text);
        historyLine = layout.findViewById(R.id.history_line);
        bookmarkLine = layout.findViewById(R.id.bookmark_line);
        layout.findViewById(R.id.history).setOnClickListener(new PanelHistoryTabClickListener(this));
        layout.findViewById(R.id.bookmark).setOnClickListener(new PanelBookmarkTabClickListener(this));
        layout.findViewById(R.id.title_back).setOnClickListener(new DismissClickListener(this));
        viewPager = (ViewPager) layout.findViewById(R.id.viewpage);

        // history page
        List historyList = new ArrayList();
        // A null result means no history. Each kept record swaps the columns: [0][0] takes
        // historyRecords[i][1], [0][1] takes historyRecords[i][0], and [0][2] stays null; rows
        // whose [i][0] is null are skipped. For {{"a.org", "A"}, {null, "B"}} the single record
        // {"A", "a.org", null} results.
        String[][] historyRecords = MainActivity.loadHistory(context);
        if (historyRecords != null) {
            for (int i = 0; i < historyRecords.length; i++) {
                if (historyRecords[i][0] != null) {
                    String[][] record = new String[1][3];
                    record[0][0] = historyRecords[i][1];
                    record[0][1] = historyRecords[i][0];
                    historyList.add(record);
                }
            }
        }
        LinearLayout historyContainer = (LinearLayout) historyPage.findViewById(R.id.list_layout);
        ListView historyListView = (ListView) historyPage.findViewById(R.id.myList);
        historyEmptyView = historyPage.findViewById(R.id.empty_view);
        historyEmptyHint = historyPage.findViewById(R.id.empty_hint);
        // The adapter and the item, long-click and clear listeners all get the same historyList
        // object, so they work on one list.
        BookmarkAdapter historyAdapter = new BookmarkAdapter(context, historyList,
                context.getResources().getDrawable(R.drawable.history_icon), new HidePanelCallback(this, historyContainer));
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this, historyAdapter));
        historyListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this, historyAdapter, historyList));
        historyPage.findViewById(R.id.clear_history).setOnClickListener(
                new ClearHistoryClickListener(this, historyAdapter, historyList, historyContainer));
        showEmptyState(historyList.size() < 1, historyContainer, historyEmptyView, historyEmptyHint);

        // bookmark page
        reloadItems();
        LinearLayout bookmarkContainer = (LinearLayout) bookmarkPage.findViewById(R.id.list_layout);
        DragListView bookmarkListView = (DragListView) bookmarkPage.findViewById(R.id.DragListView);
        bookmarkEmptyView = bookmarkPage.findViewById(R.id.empty_view);
        bookmarkEmptyHint = bookmarkPage.findViewById(R.id.empty_hint);
        // The adapter is given items itself, so it shows whatever reloadItems later puts into that
        // list.
        DragListAdapter dragAdapter = new DragListAdapter(context, items, false, new PanelSelectionListener(this));
        bookmarkListView.setAdapter(dragAdapter);
        bookmarkListView.setListener(new PanelPositionListener(this));
        bookmarkListView.setOnItemClickListener(new PanelBookmarkClickListener(this));
        bookmarkListView.setOnItemLongClickListener(new BookmarkItemLongClickListener(this, dragAdapter, bookmarkContainer));
        bookmarkPage.findViewById(R.id.bookmark_edit).setOnClickListener(
                new BookmarkEditClickListener(this, dragAdapter, bookmarkContainer));
        showEmptyState(items.size() < 1, bookmarkContainer, bookmarkEmptyView, bookmarkEmptyHint);

        // Page order sets the tab indices: 0 for history, 1 for bookmarks, as selectTab expects.
        List<View> pages = new ArrayList<View>();
        pages.add(historyPage);
        pages.add(bookmarkPage);
        viewPager.setAdapter(new PagerListAdapter(pages));
        viewPager.setOnPageChangeListener(new PanelPageChangeListener(this));
        // selectTab(0) colours the tabs directly instead of relying on the page-change listener
        // for the first page.
        viewPager.setCurrentItem(0);
        selectTab(0);

        // The popup is 5/6 of the display width in portrait and 5/9 otherwise, with integer
        // division: a 1080-wide portrait display gives 900, a 1920-wide landscape one 1066. A
        // square display takes the landscape branch.
        WindowManager windowManager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if (width < height) {
            popup = new PopupWindow(layout, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popup = new PopupWindow(layout, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // A background drawable with focus set lets touches outside the popup and the back key
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.AnimationFadeleft);
        popup.setOnDismissListener(new PanelDismissListener(this));
        // Placed at the left edge of the window that holds anchorView, at full height.
        popup.showAtLocation(anchorView, Gravity.LEFT, 0, 0);
    }

    /**
     * With empty true the list container is hidden and the empty view and hint are shown; false
     * does the reverse. Callers pass size < 1, that is, zero rows.
     */
    private void showEmptyState(boolean empty, View container, View emptyView, View emptyHint) {
        container.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Refills items from the bookmark files, in the order of MainActivity.bookmarkUrls.
     */
    public void reloadItems() {
        // Cleared in place, not replaced, because the drag adapter built in show() holds this list
        // object.
        items.clear();
        MainActivity.loadBookmarkFiles(context);
        // Titles and URLs are read as parallel arrays by index, so bookmarkUrls must be at least
        // as long as bookmarkTitles. Null titles are skipped, so an item's index can be below its
        // array index: titles {"A", null, "C"} give A at 0 and C at 1, with C's URL taken from
        // index 2.
        for (int i = 0; i < MainActivity.bookmarkTitles.length; i++) {
            if (MainActivity.bookmarkTitles[i] != null) {
                String[][] record = new String[1][3];
                record[0][0] = MainActivity.bookmarkTitles[i];
                record[0][1] = MainActivity.bookmarkUrls[i];
                items.add(record);
            }
        }
    }

    // highlights tab 0 (history) or tab 1 (bookmarks)
    public void selectTab(int index) {
        // The selected colour is the same in both modes; only the unselected one depends on night
        // mode.
        int selected = context.getResources().getColor(R.color.blue_night);
        int unselected;
        if (Utils.isNightMode()) {
            unselected = context.getResources().getColor(R.color.font_color_new_night);
        } else {
            unselected = context.getResources().getColor(R.color.item_title_font_color);
        }
        // Any index other than 0 selects the bookmark tab.
        if (index == 0) {
            historyText.setTextColor(selected);
            historyLine.setBackgroundColor(selected);
            bookmarkText.setTextColor(unselected);
            bookmarkLine.setBackgroundColor(Color.TRANSPARENT);
        } else {
            historyText.setTextColor(unselected);
            historyLine.setBackgroundColor(Color.TRANSPARENT);
            bookmarkText.setTextColor(selected);
            bookmarkLine.setBackgroundColor(selected);
        }
    }
}
