/*
 * A full-screen dialog fragment for typing an address or search term, with history and bookmark
 * tabs in a pager and a separate filtered result list. onStart sizes the window and calls
 * initViews, which finds the views and wires this package's listener classes. Each listener holds
 * a back-reference to this dialog and reads its public fields. Records are String[1][3] arrays
 * whose [0][0] holds a title and [0][1] a URL. filterResults narrows them to the current query and
 * pushes them into the adapters. Listeners that open a URL load it into
 * MainActivity.currentWebView and dismiss the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.nghia.downloadmanager.Dialog.MyViewPager;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.adapters.HistoryPagerAdapter;
import com.app.nghia.downloadmanager.adapters.SearchListAdapter;
import com.app.nghia.downloadmanager.adapters.SearchResultAdapter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SearchDialog extends DialogFragment {

    /**
     * Set only by attach. initViews and every listener call into it, so attach must run before the
     * dialog starts.
     */
    public MainActivity activity;

    public View rootView;
    public View anchorView;

    /**
     * Points back to this same instance once onCreateView has run; EngineClickListener passes it
     * on to the engine popup.
     */
    public SearchDialog dialog;

    public EditText searchInput;
    /**
     * The text that filterResults matches against. When it is null, filterResults only resets the
     * button and adds no records.
     */
    public Editable query;

    public ImageView clearButton;

    /**
     * Filtered history records shown on the first pager page.
     */
    public List historyResults;
    /**
     * Filtered bookmark records shown on the second page. BookmarkItemClickListener reads URLs
     * from it by clicked position.
     */
    public List bookmarkResults;
    /**
     * History matches followed by bookmark matches, in that order, backing searchList.
     * SearchItemClickListener reads URLs from it by position.
     */
    public List searchResults;

    /**
     * Every valid history and bookmark record, rebuilt on each loadHistory call; filterResults
     * does not use it.
     */
    public List allResults;

    /**
     * Unfiltered history records. loadHistory appends to this list and filterResults reads from
     * it.
     */
    public List<String[][]> history;
    /**
     * Unfiltered bookmark records, cleared and refilled by loadBookmarks.
     */
    public List<String[][]> bookmarks;

    public TextView historyText;
    public TextView bookmarkText;

    public RelativeLayout historyTab;
    public RelativeLayout bookmarkTab;

    public View historyLine;
    public View bookmarkLine;

    public ListView searchList;

    public SearchListAdapter historyAdapter;
    public SearchListAdapter bookmarkAdapter;

    public SearchResultAdapter searchAdapter;

    public MyViewPager viewPager;

    /**
     * This button doubles as the submit button. Its label in cancelText decides, in
     * SearchConfirmListener, whether a press searches or only closes the dialog.
     */
    public RelativeLayout cancelButton;
    public TextView cancelText;

    public ImageView engineIcon;

    Handler handler = new Handler();

    public void attach(MainActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * true shows the clear icon and labels the button as search; false hides the icon and labels
     * it cancel. SearchConfirmListener compares against this label, so the label is what switches
     * the button's action.
     */
    public void updateCancelButton(boolean search) {
        if (search) {
            clearButton.setVisibility(View.VISIBLE);
            cancelText.setText(R.string.cl_search);
        }
        else {
            clearButton.setVisibility(View.GONE);
            cancelText.setText(R.string.cancel);
        }
    }

    /**
     * Fills bookmarks first, then appends history records, then rebuilds allResults and adds every
     * valid record to historyResults or bookmarkResults. history is appended to, not cleared, so
     * repeated calls add to it; initViews creates a fresh list before its call.
     */
    public void loadHistory() {
        allResults = new ArrayList<String[][]>();
        // load bookmarks
        loadBookmarks();

        // load history
        String[][] historyRecords = MainActivity.loadHistory(activity);

        // Stored history rows hold the URL first and the title second, and this swaps them into
        // record layout. For a row {u, t}, record[0][0] becomes t and record[0][1] becomes u.
        for (int i = 0; i < historyRecords.length; i++) {
            String[][] record = new String[1][3];
            record[0][1] = historyRecords[i][0];
            record[0][0] = historyRecords[i][1];
            history.add(record);
        }

        // Only records with both a title and a URL are kept, so each listed item has a label and
        // an address to load.
        for (String[][] record : history) {
            if (record != null) {
                if (record[0][0] != null && record[0][1] != null) {
                    historyResults.add(record);
                    allResults.add(record);
                }
            }
        }

        for (String[][] record : bookmarks) {
            if (record != null) {
                if (record[0][0] != null && record[0][1] != null) {
                    bookmarkResults.add(record);
                    allResults.add(record);
                }
            }
        }
    }

    /**
     * Runs filterResults whenever it is executed, and holds this dialog through FilterRunnable.
     */
    Runnable filterRunnable = new FilterRunnable(this);

    /**
     * Clears all three result lists, then refills them from history and bookmarks with records
     * whose title or URL contains the query, ignoring case. For the query "new", a record titled
     * "News" matches on its title, and a record titled "Home" with "news" in its URL matches
     * through the else branch. Each record is added at most once because the URL test sits in an
     * else.
     */
    public void filterResults() {
        historyResults.clear();
        bookmarkResults.clear();
        searchResults.clear();

        // With no query, only the button state is reset.
        if (query == null) {
            updateCancelButton(false);
        }
        else {
            // filter it
            String keyword = query.toString();
            // A non-empty keyword turns the button into a search button with a clear icon; an
            // empty one makes it cancel.
            if (keyword.equals("")) {
                updateCancelButton(false);
            }
            else {
                updateCancelButton(true);
            }

            for (String[][] record : history) {
                if (record != null) {
                    if (record[0][0] != null && record[0][1] != null) {
                        // Both sides are lowercased, so the match ignores case. contains("") is
                        // already true, so the empty-keyword test only short-cuts the check.
                        if (record[0][0].toLowerCase().contains(keyword.toLowerCase()) || keyword.equals("")) {
                            historyResults.add(record);
                            searchResults.add(record);
                        }
                        else if (record[0][1].toLowerCase().contains(keyword.toLowerCase()) || keyword.equals("")) {
                            historyResults.add(record);
                            searchResults.add(record);
                        }
                    }
                }
            }

            // Bookmark matches are added after all history matches. In searchResults, indices
            // below historyResults.size() are therefore history and the rest are bookmarks.
            for (String[][] record : bookmarks) {
                if (record != null) {
                    if (record[0][0] != null && record[0][1] != null) {
                        if (record[0][0].toLowerCase().contains(keyword.toLowerCase()) || keyword.equals("")) {
                            bookmarkResults.add(record);
                            searchResults.add(record);
                        }
                        else if (record[0][1].toLowerCase().contains(keyword.toLowerCase()) || keyword.equals("")) {
                            bookmarkResults.add(record);
                            searchResults.add(record);
                        }
                    }
                }
            }

            // searchList is visible only while the keyword is non-empty.
            if (keyword.equals("")) {
                searchList.setVisibility(View.GONE);
            }
            else {
                searchList.setVisibility(View.VISIBLE);
            }

            historyAdapter.setData(historyResults);
            bookmarkAdapter.setData(bookmarkResults);
            // Passes historyResults.size(), the index where bookmark entries start in
            // searchResults. With 3 history and 2 bookmark matches, rows 0 to 2 are history and
            // rows 3 to 4 are bookmarks.
            searchAdapter.setData(searchResults, historyResults.size());
            historyAdapter.notifyDataSetChanged();
            bookmarkAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the bookmark files through MainActivity, then makes a record from each non-null
     * title and the URL at the same index. bookmarkUrls is read alongside bookmarkTitles, so it
     * must be at least as long.
     */
    public void loadBookmarks() {
        bookmarks.clear();
        MainActivity.loadBookmarkFiles(activity);
        for (int i = 0; i < MainActivity.bookmarkTitles.length; i++) {
            if (MainActivity.bookmarkTitles[i] != null) {
                String[][] record = new String[1][3];
                record[0][0] = MainActivity.bookmarkTitles[i];
                record[0][1] = MainActivity.bookmarkUrls[i];
                bookmarks.add(record);
            }
        }
    }

    /**
     * Picks the icon from the index that Utils.getSearchEngine returns. A value outside 0 to 7
     * matches no case and leaves the current icon in place.
     */
    public void updateEngineIcon() {
        switch (Utils.getSearchEngine()) {
            case 0:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_google));
                break;
            case 1:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_bing));
                break;
            case 2:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_yahoo));
                break;
            case 3:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_startpage));
                break;
            case 4:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_duckduckgo));
                break;
            case 5:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_baidu));
                break;
            case 6:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_yandex));
                break;
            case 7:
                engineIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.title_duckduckgo));
                break;
        }
    }

    /**
     * Runs on every onStart, so the lists, listeners, adapters and keyboard timer are all created
     * afresh each time the dialog starts.
     */
    public void initViews() {
        // The record lists must exist before loadHistory fills them and the adapters are built on
        // them.
        bookmarks = new ArrayList<String[][]>();
        history = new ArrayList<String[][]>();
        bookmarkResults = new ArrayList();
        historyResults = new ArrayList();
        searchResults = new ArrayList();

        historyLine = rootView.findViewById(R.id.history_line);
        bookmarkLine = rootView.findViewById(R.id.bookmark_line);

        clearButton = (ImageView) rootView.findViewById(R.id.search_delete);
        clearButton.setOnClickListener(new SearchClearListener(this));

        historyText = (TextView) rootView.findViewById(R.id.history_text);
        bookmarkText = (TextView) rootView.findViewById(R.id.bookmark_text);
        historyTab = (RelativeLayout) rootView.findViewById(R.id.history);
        bookmarkTab = (RelativeLayout) rootView.findViewById(R.id.bookmark);
        viewPager = (MyViewPager) rootView.findViewById(R.id.viewpage);
        cancelButton = (RelativeLayout) rootView.findViewById(R.id.cancel);
        cancelText = (TextView) rootView.findViewById(R.id.cancel_text);
        engineIcon = (ImageView) rootView.findViewById(R.id.icon);
        searchList = (ListView) rootView.findViewById(R.id.search_list);

        // Needs engineIcon and activity, so it runs after the view lookups.
        updateEngineIcon();

        engineIcon.setOnClickListener(new EngineClickListener(this));

        cancelButton.setOnClickListener(new SearchConfirmListener(this));

        historyTab.setOnClickListener(new HistoryTabClickListener(this));
        bookmarkTab.setOnClickListener(new BookmarkTabClickListener(this));

        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        searchInput = (EditText) rootView.findViewById(R.id.edit);

        // confirm button listener
        searchInput.setOnEditorActionListener(new EditorActionListener(this));

        // Fills the field with the current page's URL unless there is none or it is the home asset
        // page. In every branch the button label is set to match what the field now holds.
        String currentUrl = MainActivity.currentWebView.getUrl();
        if(currentUrl != null) {
            if (!currentUrl.equals(MainActivity.homeAssetUrl)) {
                searchInput.setText(currentUrl);
                updateCancelButton(true);
            } else {
                updateCancelButton(false);
            }
        } else {
            updateCancelButton(false);
        }

        // Added after the fill, so setting the current URL does not reach the watcher.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // Delayed so the input has a window before the keyboard is requested; the task runs on the
        // Timer thread and then cancels the Timer, which ends that thread.
        Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new ShowKeyboardTask(this, keyboardTimer), 500);

        // Runs before the adapters are built, so the history and bookmark adapters start with the
        // loaded records. searchResults is still empty here, so the result adapter starts with a
        // count of 0.
        loadHistory();

        final View historyPage;
        final View bookmarkPage;
        if(Utils.isNightMode()) {
            historyPage = LayoutInflater.from(activity).inflate(R.layout.search_list_night, null);
            bookmarkPage = LayoutInflater.from(activity).inflate(R.layout.search_list_night, null);
        } else {
            historyPage = LayoutInflater.from(activity).inflate(R.layout.search_list, null);
            bookmarkPage = LayoutInflater.from(activity).inflate(R.layout.search_list, null);
        }
        final ListView historyListView = (ListView) historyPage.findViewById(R.id.search_list);
        final ListView bookmarkListView = (ListView) bookmarkPage.findViewById(R.id.search_list);
        this.historyAdapter = new SearchListAdapter(activity, historyResults, activity.getResources().getDrawable(R
                .drawable.history_icon));
        this.bookmarkAdapter = new SearchListAdapter(activity,bookmarkResults, activity.getResources().getDrawable(R
                        .drawable.bookmark_icon));
        this.searchAdapter = new SearchResultAdapter(activity, searchResults, searchResults.size());
        View emptyHistoryPage = LayoutInflater.from(activity).inflate(R.layout.no_data_history_night, null);
        View emptyBookmarkPage = LayoutInflater.from(activity).inflate(R.layout.no_data_bookmarks_night, null);

        historyListView.setAdapter(historyAdapter);
        bookmarkListView.setAdapter(bookmarkAdapter);
        searchList.setAdapter(searchAdapter);
        // Four pages: the history and bookmark lists at indices 0 and 1, which the two tabs switch
        // between, followed by the two empty-state pages.
        List<View> pageList = new ArrayList<View>();
        pageList.add(historyPage);
        pageList.add(bookmarkPage);
        pageList.add(emptyHistoryPage);
        pageList.add(emptyBookmarkPage);
        HistoryPagerAdapter pagerAdapter = new HistoryPagerAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the history page with the tab styling set to match.
        viewPager.setCurrentItem(0);
        updateTabs(0);

        // Each item listener indexes its result list by the clicked position, so every list must
        // hold the same records, in the same order, as its adapter.
        historyListView.setOnItemClickListener(new HistoryResultClickListener(this));

        bookmarkListView.setOnItemClickListener(new BookmarkItemClickListener(this));

        searchList.setOnItemClickListener(new SearchItemClickListener(this));

    }

    // update tabs
    public void updateTabs(int position) {
        // Position 0 highlights the history tab, and any other value highlights the bookmark tab.
        // The selected tab gets blue text and a blue underline; the other gets a plain text colour
        // and a transparent underline, and that plain colour depends on night mode.
        if (position == 0) {
            if(Utils.isNightMode()){
                historyText.setTextColor(activity.getResources().getColor(R.color.blue_night));
                historyLine.setBackgroundColor(activity.getResources().getColor(R.color.blue_night));
                bookmarkText.setTextColor(activity.getResources().getColor(R.color.font_color_new_night));
                bookmarkLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                historyText.setTextColor(activity.getResources().getColor(R.color.blue_night));
                historyLine.setBackgroundColor(activity.getResources().getColor(R.color.blue_night));
                bookmarkText.setTextColor(activity.getResources().getColor(R.color.item_title_font_color));
                bookmarkLine.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else {
            if(Utils.isNightMode()) {
                historyText.setTextColor(activity.getResources().getColor(R.color.font_color_new_night));
                historyLine.setBackgroundColor(Color.TRANSPARENT);
                bookmarkText.setTextColor(activity.getResources().getColor(R.color.blue_night));
                bookmarkLine.setBackgroundColor(activity.getResources().getColor(R.color.blue_night));
            } else {
                historyText.setTextColor(activity.getResources().getColor(R.color.item_title_font_color));
                historyLine.setBackgroundColor(Color.TRANSPARENT);
                bookmarkText.setTextColor(activity.getResources().getColor(R.color.blue_night));
                bookmarkLine.setBackgroundColor(activity.getResources().getColor(R.color.blue_night));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the transparent background and the full display width after a configuration
        // change, because the screen width can differ afterwards; the window keeps its current
        // height.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels,
                getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style takes effect only when set before the dialog is made.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, so it comes before the
        // layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate the layout for this fragment
        if(Utils.isNightMode()){
            rootView =  inflater.inflate(
                    R.layout.search_pop_night, container);
        } else {
            rootView =  inflater.inflate(
                    R.layout.search_pop, container);
        }


        // A self reference, read by EngineClickListener as dialog.dialog.
        dialog = this;

        return rootView;

    }


    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by this point, so its background and full-width layout are set
        // here, before the views are wired.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels,
                getDialog().getWindow().getAttributes().height);

        // Needs rootView from onCreateView and activity from attach.
        initViews();
    }

}
