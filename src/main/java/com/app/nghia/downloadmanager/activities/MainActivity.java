/*
 * Runs a tabbed web browser screen with a home-page grid, bookmark and history panels, and a tool
 * that gathers downloadable links from the current page. Tabs live in twelve fixed slots. A slot
 * number is at once the index into webViews, tabTextViews and tabUrlsAndTitles and the view id of
 * the slot's web view and tab label, while openTabIds keeps the open slots in strip order. Almost
 * all state is static, so the static helpers reached from listeners and page callbacks act on the
 * single running activity held in instance and appContext. onCreate looks up views and preferences
 * and calls initBrowser, which restores tabs through reopenOldTabs, openTab, createTab and
 * createWebView; closing runs through hideTab or closeTabNow into removeTab, which picks the tab
 * to show next.
 */
package com.app.nghia.downloadmanager.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.nghia.downloadmanager.Dialog.MenuDialog;
import com.app.nghia.downloadmanager.Dialog.OptionsDialog;
import com.app.nghia.downloadmanager.Dialog.ContextMenuDialog;
import com.app.nghia.downloadmanager.Dialog.MyViewPager;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.BottomTabPopup;
import com.app.nghia.downloadmanager.View.DragGridView;
import com.app.nghia.downloadmanager.View.draglistview.AddToPopupWindow;
import com.app.nghia.downloadmanager.downloadplus.LinkListAdapter;
import com.app.nghia.downloadmanager.downloadplus.ExtractionProgress;
import com.app.nghia.downloadmanager.downloadplus.LinkExtractor;
import com.app.nghia.downloadmanager.downloadplus.VideoInfo;
import com.app.nghia.downloadmanager.mywebview.MyWebView;
import com.app.nghia.downloadmanager.other.DownloadActivity;
import com.app.nghia.downloadmanager.other.MyBase;
import com.app.nghia.downloadmanager.other.VideoFileUrlOption;
import com.app.nghia.downloadmanager.other.WebVideoUriParser;
import com.app.nghia.downloadmanager.ads.AdManager;
import com.app.nghia.downloadmanager.ads.ResourceReleaser;
import com.app.nghia.downloadmanager.adapters.HomePageAdapter;
import com.app.nghia.downloadmanager.adapters.HistoryPagerAdapter;
import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;
import com.app.nghia.downloadmanager.appwall.GiftItem;
import com.app.nghia.downloadmanager.appwall.GiftManager;
import com.app.nghia.downloadmanager.database.DatabaseHelper;
import com.app.nghia.downloadmanager.menu.BookmarkPanel;
import com.app.nghia.downloadmanager.menu.AddToPopup;
import com.app.nghia.downloadmanager.menu.MainMenuPopup;
import com.app.nghia.downloadmanager.menu.ExitCallback;
import com.app.nghia.downloadmanager.tasks.DeviceInfo;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.UrlBuilder;
import com.app.nghia.downloadmanager.tasks.Utils;
import com.app.nghia.downloadmanager.webviewclasses.MyChromeClient;
import com.app.nghia.downloadmanager.webviewclasses.MyWebViewClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as View.OnClickListener for the bottom bar, title bar and menu views, and as
 * View.OnTouchListener for every tab label that createTab builds, so onClick and onTouch both
 * dispatch on view ids.
 */
public class MainActivity extends MyBase implements View.OnClickListener, View.OnTouchListener {
    public static View lineView;
    public static WebView webView;
    /**
     * Ad pacing counter. onCreate starts it at 3, maybeShowInterstitialAd only shows an ad while
     * it is at least 3, and resets it to 0 when it does.
     */
    public static int adCounter;
    public static List savedItems;
    public static List<String> homePageImageUrls;
    public static List<String> homePageUrls;
    public static LinearLayout removeLayout;
    public static TextView removeText;
    public static RelativeLayout enterUrlLayout;
    public static TextView tabCountText;
    public static ImageView titleMenuImage;
    public static Handler historyHandler;
    public static Handler tabHandler;
    public static DatabaseHelper historyDatabase;
    public static Drawable inactiveTabDrawable;
    public static Drawable activeTabDrawable;
    public static LinearLayout tabLayout;
    public static ImageView backButtonImage;
    public static ImageView forwardButtonImage;
    public static ImageView homeButtonImage;
    public static ImageView tabButtonImage;
    public static RelativeLayout backLayout;
    public static RelativeLayout forwardLayout;
    public static RelativeLayout homeLayout;
    public static RelativeLayout tabButtonLayout;
    public static RelativeLayout mainLayout;
    public static RelativeLayout bottomLayout;
    public static RelativeLayout historyTab;
    public static RelativeLayout bookmarkTab;
    public static RelativeLayout homePageLayout;
    public static ImageView fullScreenImage;
    public static int screenWidth;
    public static int screenHeight;
    public static MyViewPager viewPager;
    public static TextView titleOkText;
    public static View rootView;
    /**
     * Message handed to requestFocusNodeHref when a long press lands on the saved bookmarks page;
     * arg1 carries the slot of the tab it came from.
     */
    public static Message pendingMessage;
    /**
     * Slot id of the web view that most recently started a page, set in onPageStarted; it can
     * differ from currentTabIndex when a background tab loads.
     */
    public static int currentWebViewId;
    public static MainActivity instance;
    public static String[][] bookmarks;
    /**
     * Web views that have reported a page change, each added once by onPageChanged.
     */
    public static List pendingList = new ArrayList();
    public static List pendingHistoryList;
    public static String[][] historyRows;
    public static boolean isEditMode;
    public static ImageView bookmarkImage;
    public static RelativeLayout bookmarkLayout;
    public static ImageView searchImage;
    public static int tabPaddingLeft;
    public static int tabPaddingRight;
    public static int touchedTabId;
    public static int urlPadding;
    /**
     * Gate checked by goBack and goForward; initBrowser and onResume set it to true.
     */
    public static boolean canNavigate;
    public static SharedPreferences settingsPrefs;
    public static SharedPreferences.Editor settingsEditor;
    public static String defaultUserAgent;
    /**
     * Tab URLs from the last session, split out of the "memory" preference in onCreate. It is only
     * assigned when the "savetabs" preference is on, which is also the only case in which
     * reopenOldTabs reads it.
     */
    public static String[] savedTabUrls;
    /**
     * Bookmark URLs in file order, paired by index with bookmarkTitles. There are 100 entries,
     * filled from index 0, and the first null marks the end, which every loop over them relies on.
     */
    public static String[] bookmarkUrls;
    public static String[] bookmarkTitles;
    public static String[] historyColumns;
    public static String homePageUrl;
    /**
     * Per slot, [0] holds the last URL that slot started loading and [1] its last title; closing
     * the tab sets both to null.
     */
    public static String[][] tabUrlsAndTitles;
    public static FrameLayout webViewHolder;
    public static RelativeLayout urlBarLayout;
    public static RelativeLayout backgroundLayout;
    public static HorizontalScrollView tabScrollView;
    public static Animation slideUpAnimation;
    public static Animation slideDownAnimation;
    public static Animation fadeOutAnimation;
    public static Animation fadeInAnimation;
    public static CookieManager cookieManager;
    public static String homeAssetUrl;
    public static Context appContext;
    public static String searchUrlPrefix;
    /**
     * Open slot numbers in tab-strip order. removeTab uses a slot's position in this list to find
     * its neighbours, and the list size is the tab count shown on the bottom bar.
     */
    public static List<Integer> openTabIds;
    public static MyWebView currentWebView;
    public static TextView currentTabText;
    public static MultiAutoCompleteTextView urlEditText;
    public static TextView[] tabTextViews;
    public static ProgressBar progressBar;
    /**
     * Twelve tab slots; a null entry is a free slot, and createTab always takes the lowest free
     * one.
     */
    public static MyWebView[] webViews;
    /**
     * Bounds of the close icon drawn at the right of a tab label, read in createTab; onTouch and
     * switchTab use its width to size the close-button hit zone.
     */
    public static Rect closeIconBounds;
    /**
     * True while urlBarLayout sits inside webViewHolder rather than backgroundLayout.
     * toggleFullScreen flips it, and onResume compares it with the "fullscreen" preference to
     * decide whether to toggle.
     */
    public static boolean urlBarInHolder;
    /**
     * Pending upload callback from a page; onActivityResult hands it one Uri or null and then
     * clears it.
     */
    public static ValueCallback fileUploadCallback;
    public static String userAgent;
    public static Drawable webpageIcon;
    public static Drawable lockIcon;
    public static Drawable stopIcon;
    public static int tabHeight;
    public static int loadingIconHeight;
    public static int loadingIconWidth;
    public static int tabWidth;
    public static HomePageAdapter homePageAdapter;
    /**
     * Home-grid item names, kept index-aligned with homePageImageUrls and homePageUrls. Each
     * method that edits the grid reloads all three lists from storage, changes the same positions
     * in each, and saves them back.
     */
    public static List<String> homePageItemName;
    public static DragGridView homepage_grid;
    public static boolean isSmallScreen = false;
    public static boolean fullScreen = false;
    public static boolean cookiesEnabled = true;
    public static boolean isLandscape = false;
    public static boolean reloadOnHome = false;
    public static boolean useHomeAsset = true;
    public static boolean exitDialogShown = false;
    /**
     * closeTabNow sets this false around its removeTab call, so a replacement tab opened on that
     * path never shows the too-many-tabs toast.
     */
    static boolean showMaxTabsToast = true;
    public static Handler scheduleHandler = new Handler();
    public static boolean actionPending = false;
    public static final int sdkVersion = DeviceInfo.sdkInt;
    static Handler refreshHandler = new Handler();
    /**
     * Reloads the three home-grid lists from storage and rebinds them to the grid.
     * refreshHomePageItem posts it, so it runs after the current message instead of inline.
     */
    static Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Utils.loadHomePageNames(homePageItemName);
            Utils.loadHomePageImages(homePageImageUrls);
            Utils.loadHomePageUrls(homePageUrls);
            homePageAdapter.setList(homePageItemName, homePageImageUrls,
                    homePageUrls);
            homepage_grid.setAdapter(homePageAdapter);
            homePageAdapter.notifyDataSetChanged();
        }
    };
    public static int bookmarkIndex = 0;
    public static boolean hasGps = false;
    /**
     * One entry per tab slot, sized to match the twelve slots of webViews.
     */
    public static int[] tabStates = new int[12];
    /**
     * Time in milliseconds at which onPageStarted last ran.
     */
    public static long lastPageLoadTime = 0L;
    /**
     * Slot of the tab currently shown; createWebView treats -1 as no tab being displayed.
     */
    public static int currentTabIndex = 0;
    public PopupWindow popupWindow;
    public BottomTabPopup bottomTabPopup;
    /**
     * Touch position inside the touched tab label, saved by onTouch and reused by switchTab for
     * its close-button hit test.
     */
    public int touchX;
    public int touchY;
    /**
     * True when the last tab touch landed inside the close-icon zone.
     */
    public boolean onCloseButton;
    public Rect drawingRect;
    int state;
    public MainMenuPopup mainMenuPopup;
    public View noDataHistoryView;
    public View noDataBookmarkView;
    public List viewPagerPages;
    public HistoryPagerAdapter pagerAdapter;
    public AddToPopupWindow bookmarkDialog;
    public MenuDialog menuDialog;
    public ConfirmDialog confirmDialog;
    public TextView clearButton;
    public MyDownloadListener downloadListener;
    private DrawerLayout drawerLayout;
    /**
     * Set to 2 while a link extraction started from the floating button runs, and back to 0 once
     * ExtractionCallback has seen every page.
     */
    public int extractionState;
    /**
     * Number of extraction result messages received; ExtractionCallback compares it with the page
     * count to detect completion.
     */
    public int processedCount;
    /**
     * Keeps at most one link-list dialog open: showFileDownloadDialog sets it, and the dialog's
     * close and item handlers clear it.
     */
    boolean isDialogShowing;
    /**
     * Links gathered by LinkExtractor in the current extraction; cleared when an extraction starts
     * and when the link dialog closes.
     */
    public List<String> foundLinks;
    /**
     * Copy of foundLinks that UrlListLoadTask trims to unique http links before they are listed.
     */
    private List<String> filteredLinks;
    private List<String> pageUrls;
    String currentPageUrl;
    private List<VideoInfo> videoInfoList;
    private FloatingActionButton fab;
    private AdView mAdView;
    NavigationView navigationView;
    public TextView openButton;
    public TextView totalVideoFoundPreview;
    public RelativeLayout videoGrabbingBottomLayout;
    Handler toastHandler = new Handler();
    Runnable hideToastRunnable = new ToastResetRunnable(this);
    /**
     * Receives every tab label touch from onTouch, after the tap handling there has run.
     */
    public final GestureDetector gestureDetector = new GestureDetector(MainActivity.appContext, new TabGestureListener(this));
    /**
     * showToast only creates and shows a toast while this is null.
     */
    public Toast toast = null;
    public Handler delayHandler = new Handler();
    public Runnable hideBarRunnable = new HideBarRunnable(this);
    Handler pageHandler = new Handler();
    Runnable pageRunnable = new TaskRunnable(this);
    public OptionsDialog optionsDialog = null;
    public int tabIndex;

    /**
     * Builds the browser state that needs the layout and settingsPrefs: fixed-size tab and
     * bookmark arrays, cookie policy, animations, user agent, tab metrics, and then the restored
     * tabs. onCreate calls it after setContentView and after opening the preferences, and it must
     * run before anything indexes webViews or tabTextViews.
     */
    @SuppressLint("InlinedApi")
    public void initBrowser() {

        // Capacities are fixed at 12 tab slots and 100 bookmarks; the loops in this class bound
        // themselves by these same numbers.
        openTabIds = new ArrayList<>();
        bookmarkUrls = new String[100];
        bookmarkTitles = new String[100];
        webViews = new MyWebView[12];
        tabTextViews = new TextView[12];
        tabUrlsAndTitles = (String[][]) Array.newInstance(String.class, 12, 2);
        urlBarInHolder = false;
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        // The cookie manager is kept in a static field so applyCookieSettings can change the
        // policy later.
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(appContext);

        // No-history mode refuses all cookies whatever the cookie setting says;
        // applyCookieSettings applies the same rule on every resume.
        if (Utils.isNoHistoryMode()) {
            cookieManager.setAcceptCookie(false);
        } else {
            cookieManager.setAcceptCookie(Utils.isCookiesAllowed());
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // Starting full-screen state; it only takes effect through the toggleFullScreen call near
        // the end of this method.
        fullScreen = settingsPrefs
                .getBoolean("fullscreen", false);

        urlBarLayout = (RelativeLayout) findViewById(R.id.urlBar);

        backgroundLayout = (RelativeLayout) findViewById(R.id.background);

        // The two slide animations get their listeners once here and are shared, since
        // onPageStarted and onBackPressed start the same Animation objects.
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);
        fadeOutAnimation.setDuration(250);
        fadeInAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);

        slideUpAnimation.setAnimationListener(new SlideUpListener(this));
        slideDownAnimation
                .setAnimationListener(new SlideDownListener(this));

        // WebSettings.getDefaultUserAgent exists from API 17; older systems read the string from a
        // throwaway WebView instead.
        if (sdkVersion < 17) {
            defaultUserAgent = (new WebView(appContext)).getSettings()
                    .getUserAgentString();
        } else {
            defaultUserAgent = WebSettings.getDefaultUserAgent(this);
        }

        // Tabs start with the system default user agent.
        userAgent = defaultUserAgent;
        updateSearchEngine();
        stopIcon = getResources().getDrawable(R.drawable.stop_white);
        // Configured home URL, with a built-in default. openTab and onResume read it again, so a
        // changed setting reaches tabs created later.
        homePageUrl = settingsPrefs.getString("home",
                "http://www.google.com");
        // When the bundled asset home page is switched off, every path that loads homeAssetUrl
        // loads the configured home URL instead.
        if (!useHomeAsset) {
            homeAssetUrl = homePageUrl;
        }
        canNavigate = true;

        // The loading drawable's size sets the icon sizes for all tab labels: full size for the
        // close icon and half size for page icons and favicons.
        MainActivity.loadingIconHeight = getResources().getDrawable(
                R.drawable.loading).getMinimumHeight();

        MainActivity.loadingIconWidth = getResources().getDrawable(
                R.drawable.loading).getMinimumWidth();

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Opens the web icon database in the app's private icons directory.
        WebIconDatabase.getInstance().open(this.getDir("icons", MODE_PRIVATE).getPath());

        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);

        tabScrollView = (HorizontalScrollView) findViewById(R.id.tabScroll);
        tabScrollView.setBackgroundColor(getResources().getColor(R.color.black));
        tabScrollView.setHorizontalScrollBarEnabled(false);
        if (tabScrollView.getVisibility() == View.GONE) {
        }

        if (sdkVersion > 8) {
            tabScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The sizes below convert dp to pixels with rounding, as dpToPx does: at density 1.5,
        // tabWidth is (int)(190 * 1.5 + 0.5) = 285 px and tabPaddingLeft is (int)(27 * 1.5 + 0.5)
        // = 41 px.
        float scale = (getApplicationContext().getResources().getDisplayMetrics().density);

        tabWidth = (int) (190 * scale + 0.5f);
        tabPaddingLeft = (int) (27 * scale + 0.5f);
        tabPaddingRight = (int) (25 * scale + 0.5f);
        if (isSmallScreen) {
            tabHeight = (int) (45 * scale + 0.5f);

        } else {
            tabHeight = (int) (45 * scale + 0.5f);
        }

        urlPadding = (int) (10 * scale + 0.5f);
        webpageIcon = getResources().getDrawable(R.drawable.webpage_white);
        lockIcon = getResources().getDrawable(R.drawable.lock);
        // With a 48 x 48 loading drawable, the page and lock icons draw at 24 x 24 and the close
        // icon at 48 x 48.
        webpageIcon.setBounds(0, 0, loadingIconWidth / 2, loadingIconHeight / 2);
        lockIcon.setBounds(0, 0, loadingIconWidth / 2, loadingIconHeight / 2);
        stopIcon.setBounds(0, 0, loadingIconWidth, loadingIconHeight);

        // Thread.run executes InitRunnable on the calling thread, so its work is complete before
        // reopenOldTabs starts.
        new Thread(new InitRunnable(this)).run();

        // Opens the first tabs; everything the tab code reads, such as the arrays, icons, metrics
        // and tabLayout, has to be set up above this call.
        reopenOldTabs();

        // The new-tab button gets both a click handler and a long-click handler.
        ImageView newLayout = (ImageView) findViewById(R.id.newTab);
        newLayout.setBackgroundResource(R.drawable.button);
        newLayout.setOnClickListener(new NewTabClickListener(this));
        newLayout.setOnLongClickListener(new NewTabLongClickListener(this));

        // Looks up the URL bar views. changeDay below writes to urlEditText and currentTabText, so
        // it has to come after both this call and reopenOldTabs.
        MainActivity.enterUrl();

        // urlBarInHolder starts false, so a single toggle here moves the URL bar into the web view
        // holder for full screen.
        if (MainActivity.fullScreen) {
            toggleFullScreen();
        }

        tabHandler = new TabHandler();

        MainActivity.changeDay();

    }

    /**
     * Opens the settings screen; onResume re-reads the values it can change.
     */
    private void openSettings() {
        startActivity(new Intent(this, BaseSettingsActivity.class));
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 10 dp gives (int)(20 + 0.5) = 20 and 10.3 dp
     * gives (int)(20.6 + 0.5) = 21.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Takes the lowest free slot, builds its tab label and web view, and returns the slot number,
     * or -1 with a toast when all twelve slots are taken. It neither adds the slot to openTabIds
     * nor updates the tab count; openTab does both after calling it.
     */
    public static int createTab(String url, boolean setAsCurrent) {

        Log.i("createTab", "" + url);

        int n;
        // The loop has no body: it stops at the first null slot, so with slots 0, 1 and 3 in use n
        // becomes 2.
        for (n = 0; n < 12 && webViews[n] != null; n++) {
        }
        if (n < 12) {

            // The old current label is restyled as inactive only when the new tab takes over; a
            // background tab leaves it alone.
            if (openTabIds.size() > 0 && setAsCurrent) {
                if (sdkVersion < 16) {
                    currentTabText
                            .setBackgroundDrawable(inactiveTabDrawable);
                } else {

                    currentTabText
                            .setBackgroundDrawable(inactiveTabDrawable);
                }
                currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

            }

            TextView newText = new TextView(appContext);
            newText.setText(appContext.getResources().getString(R.string.ac_new_tab));
            newText.setTextColor((appContext.getResources().getColor(
                    R.color.white)));

            if (setAsCurrent) {
                if (sdkVersion < 16) {
                    newText.setBackgroundDrawable(activeTabDrawable);
                } else {

                    newText.setBackgroundDrawable(activeTabDrawable);
                }
            } else {
                if (sdkVersion < 16) {
                    newText.setBackgroundDrawable(inactiveTabDrawable);
                } else {

                    newText.setBackgroundDrawable(inactiveTabDrawable);
                }
            }
            newText.setSingleLine(true);
            newText.setGravity(Gravity.CENTER_VERTICAL);
            newText.setHeight(tabHeight);
            newText.setWidth(tabWidth);
            newText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
            // The label's id is the slot number; onTouch reads it back with getId() to know which
            // tab was touched.
            newText.setId(n);

            newText.setGravity(Gravity.CENTER_VERTICAL);

            // Page icon on the left and close icon on the right; the hit tests in onTouch and
            // switchTab assume the close icon is the right-hand drawable.
            if (tabTextViews != null
                    && webpageIcon != null && stopIcon != null) {
                newText.setCompoundDrawables(webpageIcon,
                        null, stopIcon, null);
            }

            // Every label shares stopIcon as its right drawable, so the bounds read here are the
            // same for every tab.
            Drawable[] compoundDrawables = newText.getCompoundDrawables();
            if (compoundDrawables != null && compoundDrawables[2] != null)
                closeIconBounds = compoundDrawables[2].getBounds();

            // The activity's onTouch handles taps and close-icon hits for every label.
            newText.setOnTouchListener(instance);

            Animation a = AnimationUtils.loadAnimation(appContext, R.anim.up);

            // The label is added hidden and then animated in; TabAppearListener is given the label
            // to act on while the animation runs.
            tabLayout.addView(newText);
            newText.setVisibility(View.INVISIBLE);

            a.setAnimationListener(new TabAppearListener(newText));

            newText.startAnimation(a);

            tabTextViews[n] = newText;
            tabTextViews[n]
                    .setText(appContext.getResources().getString(R.string.ac_new_tab));

            // A null URL opens the configured home page instead.
            if (url != null)
                webViews[n] = createWebView(n, url, setAsCurrent);
            else
                webViews[n] = createWebView(n, homePageUrl,
                        setAsCurrent);
            // Applies the load-images setting to the new tab; onResume reapplies it to the current
            // tab.
            if (Utils.isLoadImagesEnabled()) {
                webViews[n].settings.setLoadsImagesAutomatically(true);
            } else {
                webViews[n].settings.setLoadsImagesAutomatically(false);
            }

        } else {
            // -1 tells openTab that no tab was created, and openTab then returns the current slot
            // instead.
            n = -1;
            if (showMaxTabsToast)
                Utils.showToast(appContext,
                        appContext.getResources().getString(R.string.max_tab));

        }

        return n;
    }

    /**
     * Draws the web view into a new ARGB_8888 bitmap of its own size. It returns null when the
     * view is null or measures zero in either direction, for example before its first layout.
     */
    public static Bitmap captureWebView(WebView webView, boolean secondAttempt) {
        Bitmap b = null;
        if (webView != null && webView.getWidth() >= 1 && webView.getHeight() >= 1) {
            Log.i("webui-backload2", "" + webView.getUrl());
            b = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            if (b != null && !b.isRecycled())
                webView.draw(new Canvas(b));
        }
        return b;
    }

    /**
     * Creates the web view for slot n with its clients and listeners, stores it in webViews[n],
     * and when setAsCurrent swaps it into webViewHolder and makes it current; then it starts
     * loading url, which must not be null.
     */
    public static MyWebView createWebView(int n, String url,
                                          boolean setAsCurrent) {
        MyWebView newWebView = new MyWebView(appContext);

        newWebView.setId(n);
        // The client is built first because the touch listener below needs the same client to
        // reach its video URL parser.
        MyWebViewClient webViewClient = new MyWebViewClient(
                instance);
        newWebView.setWebViewClient(webViewClient);
        newWebView.setWebChromeClient(new MyChromeClient(instance));
        if (sdkVersion > 8) {
            // The download listener is attached only above API 8.
            newWebView.setDownloadListener(instance.downloadListener);
        }

        newWebView.setOnTouchListener(new VideoParseTouchListener(webViewClient));

        // The slot is filled before loadUrl below, so any callback for this slot finds the view in
        // webViews.
        webViews[n] = newWebView;

        if (setAsCurrent) {

            // Only the previously shown view is removed, so the holder keeps one web view, plus
            // the URL bar when that is in full-screen position.
            if (currentTabIndex != -1) {

                webViewHolder.removeView(currentWebView);
            }
            webViewHolder.addView(newWebView);

            newWebView.requestFocus();
            // tabTextViews[n] was filled by createTab before this call, so the label reference
            // here is valid.
            currentTabIndex = n;
            currentWebView = webViews[n];
            currentTabText = tabTextViews[n];
        }

        // Keeps the URL bar drawn above the new web view when it lives inside the holder.
        urlBarLayout.bringToFront();
        // On API 17 and later the activity context is exposed to page scripts under the name myjs.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newWebView.addJavascriptInterface(
                    appContext, "myjs");
        }
        // Any URL containing about:blank loads an empty URL instead.
        if (url.contains("about:blank")) {
            newWebView.loadUrl("");
        } else {
            newWebView.loadUrl(url);

        }

        Log.i("Browser", "tab complete");
        return newWebView;
    }

    /**
     * Closes slot id at once, without the strip animation that hideTab plays. It stops and hides
     * the page, saves its URL as "oldPage", clears the slot's record, removes the label, lets
     * removeTab choose the tab to show, and only then releases the web view.
     */
    public static void closeTabNow(int id) {
        Log.i("qiuqiu", "" + id);
        tabScrollView.setVisibility(View.VISIBLE);
        if (sdkVersion >= 11)
            webViews[id].onPause();
        webViews[id].stopLoading();
        webViews[id].clearHistory();
        webViews[id].setVisibility(View.GONE);
        tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);

        // The closed tab's URL is committed to the "oldPage" preference before the slot's record
        // is cleared below.
        settingsEditor.putString("oldPage", tabUrlsAndTitles[id][0]);
        settingsEditor.commit();

        tabUrlsAndTitles[id][0] = null;
        tabUrlsAndTitles[id][1] = null;
        urlBarLayout.bringToFront();
        // The label is removed in a later pass of tabLayout's message queue, not during this call.
        tabLayout.post(new RemoveTabViewRunnable(id));
        // removeTab can open a fresh home tab when nothing else can be shown; clearing the flag
        // keeps that path from showing the too-many-tabs toast.
        showMaxTabsToast = false;
        // removeTab still reads webViews[id], so the slot is only released after it returns.
        removeTab(id);
        if (webViews[id] != null) {
            if (sdkVersion > 11)
                webViews[id].onPause();
            if (webViews[id].isShown())
                webViewHolder.removeView(webViews[id]);
            webViews[id].removeAllViews();
            // A null slot is free again for the next createTab.
            webViews[id] = null;
            tabCountText.setText("" + openTabIds.size());
        }
        tabScrollView.setVisibility(View.GONE);
        showMaxTabsToast = true;
    }

    /**
     * Only the shown tab drives the progress bar: it is visible below 100 and hidden at 100, so
     * loads in background tabs never change it.
     */
    public static void updateProgress(int index, int progress) {

        if (index == currentTabIndex) {
            progressBar.setProgress(progress);
            Log.i("webui-progress", "" + progress);
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets bm as the tab's left icon, or the default page icon when bm is null or recycled,
     * keeping the close icon on the right. Nothing changes when the label or the shared icons are
     * missing.
     */
    public static void setTabFavicon(int id, Bitmap bm) {

        Drawable icon = null;
        if (bm != null && !bm.isRecycled()) {

            icon = new BitmapDrawable(null, bm);
        }
        if (tabTextViews != null && tabTextViews[id] != null) {
            if (webpageIcon != null && stopIcon != null) {
                if (icon != null) {
                    // Same half-size bounds as the default page icon, so a site's favicon never
                    // changes the label's height.
                    icon.setBounds(0, 0, loadingIconWidth / 2,
                            loadingIconHeight / 2);

                    tabTextViews[id].setCompoundDrawables(
                            icon,
                            null, stopIcon, null);
                } else {
                    tabTextViews[id].setCompoundDrawables(
                            webpageIcon, null, stopIcon,
                            null);
                }
            }
        }
    }

    /**
     * Shows a non-empty title on tab id's label after a leading space, stores it, and outside
     * no-history mode saves a history entry that pairs it with the URL onPageStarted recorded for
     * that slot. A null or empty title changes nothing.
     */
    public static void setTabTitle(int id, String title) {

        if (title != null && title.length() != 0 && tabTextViews != null && tabTextViews[id] != null
                && tabUrlsAndTitles != null && tabUrlsAndTitles[id] != null) {

            tabTextViews[id].setText(" " + title);

            tabUrlsAndTitles[id][1] = title;
            if (!Utils.isNoHistoryMode()) {
                Utils.saveHistory(
                        appContext,
                        appContext.getContentResolver(),
                        cookiesEnabled, tabUrlsAndTitles[id][0], title);
            }
        }
    }

    /**
     * Saves bm as a PNG named after url with its punctuation stripped, inside the app folder under
     * DeviceInfo.storageDir, replacing any older file of that name. Zero-height or recycled
     * bitmaps are skipped; isDefaultAsset recognises files by the same naming rule.
     */
    public static void saveThumbnail(Bitmap bm, String url) {
        if (bm != null && bm.getHeight() != 0 && !bm.isRecycled()) {
            File dir = new File(DeviceInfo.storageDir + "/sangstudio");
            if (!dir.exists())
                dir.mkdir();
            String path = DeviceInfo.storageDir + "/sangstudio/" + stripSymbols(url) + ".png";
            File oldFile = new File(path);
            if (oldFile.exists())
                oldFile.delete();
            Log.i("webui-backload3", path);
            File newFile = new File(path);
            if (!newFile.exists()) {
                OutputStream file;
                try {
                    // If the file cannot be opened, the stream stays null and the write and close
                    // below are skipped.
                    file = new FileOutputStream(newFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    file = null;
                }
                // The quality argument is ignored for PNG, which is lossless.
                if (bm != null && !bm.isRecycled() && file != null)
                    bm.compress(Bitmap.CompressFormat.PNG, 90, file);
                try {
                    if (file != null)
                        file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serves a page's request for a new window: when a slot is free it opens a blank current tab,
     * puts that web view into the WebViewTransport and sends the message back; with all twelve
     * slots taken the message is not sent. NewWindowRunnable runs half a second later.
     */
    public static void openNewWindow(Message resultMsg) {
        int n;
        for (n = 0; n < 12 && webViews[n] != null; n++) {
        }
        if (n < 12) {
            // An empty URL is not null, so createTab loads an empty page rather than the home
            // page.
            openTab("", true);
            webView = currentWebView;
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(currentWebView);
            resultMsg.sendToTarget();
            tabHandler.postDelayed(new NewWindowRunnable(), 500L);
        }
    }

    /**
     * Opens the system chooser for any openable file; the result comes back to onActivityResult
     * under request code 1, which must match the code checked there.
     */
    public static void openFileChooser(ValueCallback uploadMsg) {
        fileUploadCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        instance.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }

    /**
     * Runs after a page changes. For the shown tab it switches between the home grid and the web
     * view, depending on whether url is the home asset, and refreshes back and forward; for any
     * tab it records the view and reapplies night colours.
     */
    public static void onPageChanged(WebView view, String url) {

        Log.i("LELELELE", "" + view.getId());

        Log.i("LELELELE", "" + currentWebView.getId());

        Log.i("LELELELELE", "" + url);
        // A tab in the background leaves the shown tab's home grid and buttons alone.
        if (view == currentWebView) {
            if (url.equals(homeAssetUrl)) {
                homePageLayout.setVisibility(View.VISIBLE);
                webViewHolder.setVisibility(View.GONE);
            } else {

                homePageLayout.setVisibility(View.GONE);
                webViewHolder.setVisibility(View.VISIBLE);
            }
            setBackButtonEnabled(view.canGoBack());
            setForwardButtonEnabled(view.canGoForward());
        }
        // A view enters pendingList only once, however many pages it loads.
        if (!pendingList.contains(view))
            pendingList.add(view);

        // In night mode a script defining le(), which recolours the background, text and borders
        // of every element, is loaded and then called; each change repeats this because a new page
        // brings its own colours.
        if (Utils.isNightMode()) {
            view
                    .loadUrl("javascript:function le() {document.bgColor=\"#23282d\";var fontColor = document.getElementsByTagName(\"*\");if(!fontColor) {return; }for(var i=0;i<fontColor.length;i++){fontColor[i].style.color=\"#686d74\";fontColor[i].style.backgroundColor=\"#23282d\";fontColor[i].style.borderColor=\"#686d74\";}}");

            view.loadUrl("javascript:le()");
        }

        if (!useHomeAsset) {
        }
    }

    /**
     * Marks the tab as loading with the default icons, records the slot and URL, and adjusts the
     * view and URL bar for the new page; the shown-tab checks keep background loads from touching
     * the home grid or the address text.
     */
    public static void onPageStarted(final WebView view, String url,
                                     final Bitmap favicon) {
        // Clears the previous page's favicon so the default icon shows until a new one arrives.
        setTabFavicon(view.getId(), null);

        Log.i("LELELELE", "" + view.getId());

        Log.i("LELELELE", "" + currentWebView.getId());

        if (view == currentWebView && !(url.equals(homeAssetUrl))) {

            homePageLayout.setVisibility(View.GONE);
            webViewHolder.setVisibility(View.VISIBLE);
        }

        lastPageLoadTime = System.currentTimeMillis();
        // From here on, currentWebViewId names the view that started loading, which is not
        // necessarily the shown tab.
        currentWebViewId = view.getId();

        // Local file pages, including the bundled home asset, are laid out without the wide
        // viewport; other pages use it.
        if (url.startsWith("file://")) {
            view.getSettings().setUseWideViewPort(false);
        } else {
            view.getSettings().setUseWideViewPort(true);
        }

        // Only a visible view writes the URL bar, so a background tab's load leaves the shown
        // address alone.
        if (view.isShown()) {
            setUrlText(url);
        }

        if (tabTextViews != null && tabTextViews[currentWebViewId] != null) {
            if (webpageIcon != null && stopIcon != null) {
                tabTextViews[currentWebViewId].setCompoundDrawables(
                        webpageIcon, null, stopIcon, null);
            }
        }
        // A favicon passed in at the start is used, except on the home asset page, which keeps the
        // default icon.
        if (favicon != null && !favicon.isRecycled()) {
            if (url.equals(homeAssetUrl)) {
                setTabFavicon(view.getId(), null);
            } else {
                setTabFavicon(view.getId(), favicon);
            }

        }
        urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
        // setTabTitle, sharePage, closing and tab switching read the slot's URL back from here.
        tabUrlsAndTitles[currentWebViewId][0] = url;

        // In full-screen mode a hidden URL bar slides back in whenever a page starts.
        if (!urlBarLayout.isShown() && fullScreen) {

            urlBarLayout.startAnimation(slideDownAnimation);

        }

        if (!Utils.isNightMode()) {
        }

    }

    /**
     * Rewrites both bookmark files without any entry whose URL equals url ignoring case, then
     * reloads the arrays from the rewritten files. A url that matches nothing rewrites the files
     * unchanged; write errors are ignored, and the arrays are rebuilt from whatever the files then
     * hold.
     */
    public static void removeBookmark(String url) {

        int count = 0;
        File bookmarkFiles = new File(appContext.getApplicationContext()
                .getFilesDir(), "bookmarks");
        File bookurls = new File(appContext.getApplicationContext().getFilesDir(),
                "bookurl");

        try {
            BufferedWriter titleWriter = new BufferedWriter(
                    new FileWriter(bookmarkFiles));
            BufferedWriter urlWriter = new BufferedWriter(
                    new FileWriter(bookurls));
            // Writing stops at the first null URL, which marks the end of the loaded list.
            for (int n = 0; n < 100 && bookmarkUrls[n] != null; n++)
                if (!bookmarkUrls[n].equalsIgnoreCase(url)) {
                    titleWriter.write(bookmarkTitles[n]);
                    urlWriter.write(bookmarkUrls[n]);

                    titleWriter.newLine();
                    urlWriter.newLine();
                }
            titleWriter.close();
            urlWriter.close();

        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {
        }

        // All 100 entries are cleared first so that entries past the new end do not survive from
        // the old list.
        for (int n = 0; n < 100; n++) {
            bookmarkUrls[n] = null;
            bookmarkTitles[n] = null;

        }

        // Titles and URLs are read in lock step; the first missing line in either file, or
        // reaching 100 entries, ends the list.
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader(bookmarkFiles));
            BufferedReader urlreader = new BufferedReader(new FileReader(
                    bookurls));
            while (true) {
                String title = reader.readLine();
                if (title == null) {
                    break;
                }
                String bookmarkUrl = urlreader.readLine();
                if (bookmarkUrl == null || count >= 100) {
                    break;
                }
                bookmarkUrls[count] = bookmarkUrl;
                bookmarkTitles[count] = title;
                count++;
            }
            reader.close();
            urlreader.close();
        } catch (IOException ignored) {
        }

    }

    /**
     * Offers edit, open and delete for the bookmark with this URL; the arrays are reloaded first
     * so BookmarkOptionListener works on the files' current contents. A null url shows nothing.
     */
    public static void showBookmarkOptions(String url, int tab) {
        if (url != null) {
            loadBookmarkFiles(appContext);
            DialogInterface.OnClickListener dialogListener = new BookmarkOptionListener(
                    url, tab);

            // appContext is the activity itself, set in onCreate, which AlertDialog needs as its
            // context.
            new AlertDialog.Builder(appContext).setMessage(
                    appContext.getResources().getString(R.string.set_dialog_bookmark)
            )
                    .setPositiveButton(
                            appContext.getResources().getString(R.string.ac_edit),
                            dialogListener)
                    .setNegativeButton(
                            appContext.getResources().getString(R.string.ac_open),
                            dialogListener)
                    .setNeutralButton(appContext.getResources().getString(R.string.ac_delete),
                            dialogListener).show();
        }
    }

    /**
     * Shows the web view, then turns the trimmed input into a page address or a search through
     * UrlBuilder with the prefix chosen by updateSearchEngine. It loads in the current tab, or
     * opens a new current tab when there is none.
     */
    public static void loadUrlOrSearch(String url, Context context) {

        showWebView();
        url = url.trim();

        if (currentWebView != null)
            currentWebView.stopLoading();
        url = UrlBuilder.buildUrl(url,
                true, searchUrlPrefix);
        if (currentWebView != null) {
            currentWebView.loadUrl(url);
        } else {
            openTab(url, true);
        }
    }

    /**
     * Saves a bookmark through Utils and confirms with a toast; nothing happens when title or url
     * is null.
     */
    public static void addBookmark(String title, String url) {

        if (title != null && url != null) {

            Utils.addBookmark(appContext, title, url);

            Toast.makeText(appContext,
                    appContext.getResources().getString(R.string.add_bookmark_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the bookmark stored under origUrl with title and url, then reloads the arrays from
     * the files. It returns without changes when url already belongs to a different bookmark; when
     * url equals origUrl, only the title changes.
     */
    public static void replaceBookmark(String title, String url, String origUrl) {

        int count = 0;
        File bookmarkFiles = new File(appContext.getApplicationContext()
                .getFilesDir(), "bookmarks");
        File bookurls = new File(appContext.getApplicationContext().getFilesDir(),
                "bookurl");
        int n;
        // With bookmarks for A and B, editing A to B returns here, while editing A to A with a new
        // title carries on.
        for (n = 0; n < 100 && bookmarkUrls[n] != null; n++)
            if (bookmarkUrls[n].equalsIgnoreCase(url) && !url.equalsIgnoreCase(origUrl)) {

                return;
            }
        try {
            BufferedWriter titleWriter = new BufferedWriter(
                    new FileWriter(bookmarkFiles));
            BufferedWriter urlWriter = new BufferedWriter(
                    new FileWriter(bookurls));
            // Every entry is written back in place, so the edited bookmark keeps its position in
            // the list.
            for (int m = 0; m < 100 && bookmarkUrls[m] != null; m++)
                if (bookmarkUrls[m].equalsIgnoreCase(origUrl)) {

                    titleWriter.write(title);
                    urlWriter.write(url);
                    titleWriter.newLine();
                    urlWriter.newLine();

                } else {
                    titleWriter.write(bookmarkTitles[m]);

                    urlWriter.write(bookmarkUrls[m]);
                    titleWriter.newLine();
                    urlWriter.newLine();
                }

            titleWriter.close();
            urlWriter.close();

        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {
        }

        // Same reload as removeBookmark: clear all 100 entries, then read both files in lock step.
        for (n = 0; n < 100; n++) {
            bookmarkUrls[n] = null;
            bookmarkTitles[n] = null;

        }

        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader(bookmarkFiles));
            BufferedReader urlreader = new BufferedReader(new FileReader(
                    bookurls));
            while (true) {
                String bookmarkTitle = reader.readLine();
                if (bookmarkTitle == null) {
                    break;
                }
                String bookmarkUrl = urlreader.readLine();
                if (bookmarkUrl == null || count >= 100) {
                    break;
                }
                bookmarkUrls[count] = bookmarkUrl;
                bookmarkTitles[count] = bookmarkTitle;
                count++;
            }
            reader.close();
            urlreader.close();
        } catch (IOException ignored) {
        }

    }

    // Swaps the bookmark stored under origUrl with the one stored under url.
    public static void editBookmark(String url, String title, String origUrl,
                                    String origTitle) {

        // All comparisons ignore case. With entries X, A and B, origUrl A and url B, X is copied,
        // A's lines become title and B, and B's lines become origTitle and A. When url equals
        // origUrl, the matching entry takes the new title and URL.
        int count = 0;
        File bookmarkFiles = new File(appContext.getApplicationContext()
                .getFilesDir(), "bookmarks");
        File bookurls = new File(appContext.getApplicationContext().getFilesDir(),
                "bookurl");
        int n;
        try {
            BufferedWriter titleWriter = new BufferedWriter(
                    new FileWriter(bookmarkFiles));
            BufferedWriter urlWriter = new BufferedWriter(
                    new FileWriter(bookurls));
            for (n = 0; n < 100 && bookmarkUrls[n] != null; n++) {
                // This test covers unrelated entries; the two branches below run only for entries
                // matching origUrl or url.
                if (!bookmarkUrls[n].equalsIgnoreCase(origUrl)
                        && !bookmarkUrls[n].equalsIgnoreCase(url)) {
                    titleWriter.write(bookmarkTitles[n]);

                    urlWriter.write(bookmarkUrls[n]);
                    titleWriter.newLine();
                    urlWriter.newLine();
                } else if (bookmarkUrls[n].equalsIgnoreCase(origUrl)) {
                    titleWriter.write(title);

                    urlWriter.write(url);
                    titleWriter.newLine();
                    urlWriter.newLine();

                } else if (bookmarkUrls[n].equalsIgnoreCase(url)) {
                    titleWriter.write(origTitle);

                    urlWriter.write(origUrl);
                    titleWriter.newLine();
                    urlWriter.newLine();
                }
            }
            titleWriter.close();
            urlWriter.close();

        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {
        }

        // As in removeBookmark, the arrays are cleared and rebuilt from the files just written.
        for (n = 0; n < 100; n++) {
            bookmarkUrls[n] = null;
            bookmarkTitles[n] = null;

        }
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader(bookmarkFiles));
            BufferedReader urlreader = new BufferedReader(new FileReader(
                    bookurls));
            while (true) {
                String bookmarkTitle = reader.readLine();
                if (bookmarkTitle == null) {
                    break;
                }
                String bookmarkUrl = urlreader.readLine();
                if (bookmarkUrl == null || count >= 100) {
                    break;
                }
                bookmarkUrls[count] = bookmarkUrl;
                bookmarkTitles[count] = bookmarkTitle;
                count++;
            }
            reader.close();
            urlreader.close();
        } catch (IOException ignored) {
        }

    }

    /**
     * Goes back only when the page has history and navigation is allowed; the slide animation
     * plays on the holder either way.
     */
    public static void goBack(MyWebView view) {

        if (view.canGoBack() && canNavigate) {
            view.goBack();
        }
        webViewHolder.startAnimation(AnimationUtils.loadAnimation(appContext,
                R.anim.left));

    }

    /**
     * Enables or disables the back button and picks its image: the *_up drawable when enabled and
     * the *_enable drawable when not, each with a night variant chosen by Utils.isNightMode.
     */
    public static void setBackButtonEnabled(boolean b) {
        backButtonImage.setEnabled(b);
        if (b) {
            if (Utils.isNightMode()) {
                backButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_back_up_night));
            } else {
                backButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_back_up));
            }

        } else {
            if (Utils.isNightMode()) {
                backButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_back_enable_night));
            } else {
                backButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_back_enable));
            }

        }
    }

    // Titles and URLs are kept line by line in two parallel files.
    public static String[][] loadBookmarks() {
        // Also refills bookmarkUrls and bookmarkTitles while reading.
        int n = 0;
        File bookmarkFiles = new File(appContext.getApplicationContext()
                .getFilesDir(), "bookmarks");
        File bookurls = new File(appContext.getApplicationContext().getFilesDir(),
                "bookurl");

        // 100 rows of three columns, with [0] the URL and [1] the title; column 2 stays null, as
        // do rows past the last bookmark.
        String[][] book = (String[][]) Array.newInstance(
                String.class, 100, 3);
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader(bookmarkFiles));
            BufferedReader urlreader = new BufferedReader(new FileReader(
                    bookurls));
            while (true) {
                String title = reader.readLine();
                if (title == null) {
                    break;
                }
                String url = urlreader.readLine();
                if (url == null || n >= 100) {
                    break;
                }
                bookmarkUrls[n] = url;
                book[n][0] = url;
                bookmarkTitles[n] = title;
                book[n][1] = title;
                n++;
            }
            reader.close();
            urlreader.close();

        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {
        }

        return book;
    }

    /**
     * Returns up to 49 history rows as {url, title, shortened url} in a 50-row array, read from
     * the cursor's last row backwards, with unused rows left null. It returns null when the
     * database cannot be opened or fails before reading; an error while reading keeps the rows
     * read so far.
     */
    public static String[][] loadHistory(Context context) {

        String[][] result = (String[][]) Array.newInstance(
                String.class, 50, 3);
        // onPause closes historyDatabase and sets it to null, so it is reopened here on demand.
        if (historyDatabase == null)
            historyDatabase = new DatabaseHelper(context);
        try {
            final SQLiteDatabase readableDatabase = historyDatabase
                    .getReadableDatabase();
            if (readableDatabase == null) {
                result = null;
            } else {
                Cursor historyCursor = readableDatabase.query("history",
                        historyColumns, null, null, null, null, null);
                try {
                    // Message 1 goes to historyHandler before the rows are read; a null handler is
                    // caught and skipped.
                    historyHandler.sendEmptyMessage(1);
                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }
                try {
                    // moveToLast fails on an empty table, which leaves every row null.
                    if (historyCursor != null && historyCursor.moveToLast()) {

                        int indexUrl = historyCursor.getColumnIndex("url");
                        int indexTitle = historyCursor.getColumnIndex("title");

                        int count = 0;
                        // Column 2 keeps at most the first 100 characters and always ends in
                        // "...": a 30-character URL becomes the whole URL plus "...", a
                        // 150-character one its first 100 characters plus "...". The loop stops
                        // after 49 rows, so row 49 stays empty.
                        do {
                            result[count][0] = historyCursor.getString(indexUrl);
                            result[count][2] = result[count][0].substring(0,
                                    Math.min(100, result[count][0].length()))
                                    + "...";
                            result[count][1] = historyCursor
                                    .getString(indexTitle);
                            count++;
                        } while (count < 49 && historyCursor.moveToPrevious());

                    }

                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }
                if (historyCursor != null)
                    historyCursor.close();
            }
        } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
            // A database error before reading turns the whole result into null, which callers
            // indexing it have to allow for.
            result = null;
        }

        return result;
    }

    /**
     * Opens a tab at url in the lowest free slot and records it in openTabIds and the tab count.
     * It returns the new slot, or the current slot when all twelve are taken, so callers get a
     * slot to index webViews with either way.
     */
    public static int openTab(String url, boolean setAsCurrent) {

        Log.e("Browser", "making tab");
        Log.e("webui-currentID", "" + currentTabIndex);

        // The home setting is read again so a value changed in settings applies when url is null.
        homePageUrl = settingsPrefs
                .getString("home", "http://www.google.com");
        int i = createTab(url, setAsCurrent);

        if (i == -1)
            i = currentTabIndex;
        else {
            // New slots are appended, so a new tab sits to the right of all others in strip order.
            openTabIds.add(i);
            if (setAsCurrent) {

                currentTabIndex = i;
                currentWebView = webViews[i];
                currentTabText = tabTextViews[i];
            }
            tabCountText.setText("" + openTabIds.size());
        }
        return i;
    }

    /**
     * Starts closing slot id: stops and hides its page, saves its URL as "oldPage", clears its
     * record, marks the label active and plays the down animation; TabCloseAnimationListener is
     * handed the slot to act on when the animation reports back.
     */
    public static void hideTab(int id) {
        Log.i("qiuqiu", "" + id);
        tabScrollView.setVisibility(View.VISIBLE);
        if (sdkVersion >= 11)
            webViews[id].onPause();
        webViews[id].stopLoading();
        webViews[id].clearHistory();
        webViews[id].setVisibility(View.GONE);
        tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);

        settingsEditor.putString("oldPage", tabUrlsAndTitles[id][0]);
        settingsEditor.commit();

        tabUrlsAndTitles[id][0] = null;
        tabUrlsAndTitles[id][1] = null;
        if (sdkVersion < 16) {
            tabTextViews[id].setBackgroundDrawable(activeTabDrawable);
        } else {

            tabTextViews[id].setBackgroundDrawable(activeTabDrawable);
        }
        tabTextViews[id].setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

        // The animation is loaded from instance, so this static method needs the activity to
        // exist.
        Animation a = AnimationUtils.loadAnimation(instance, R.anim.down);
        a.setAnimationListener(new TabCloseAnimationListener(id));
        tabTextViews[id].startAnimation(a);

        urlBarLayout.bringToFront();

    }

    /**
     * Copies an asset to a file in 1024-byte chunks; read returns -1 at the end of the asset,
     * which ends the loop.
     */
    private void copyAsset(String strInputFile, String strOutputFile) throws IOException {
        FileOutputStream fos = new FileOutputStream(strOutputFile);
        InputStream is = getAssets().open(strInputFile);
        final byte[] b = new byte[1024];
        int read = is.read(b);
        while (read > 0) {
            fos.write(b, 0, read);
            read = is.read(b);
        }
        fos.flush();
        is.close();
        fos.close();
    }

    /**
     * Appends one grid item to all three home-page lists so their indices stay aligned. The four
     * built-in titles get a bundled image; any other title gets the placeholder image and a
     * FaviconDownloadThread started for faviconUrl.
     */
    public static void addHomePageItem(String title, String url, String faviconUrl) {

        if ((title.equals("Google") || title.equals("Twitter") || title.equals("Amazon") || title.equals("Facebook"))) {
            // The bundled image name is the lower-cased title, except that one title maps to a
            // differently spelled name, matching the file that setupDefaultAssets copies.
            String imageUrl = "file:///android_asset/" + (title.equals("Amazon") ? "amazom" : title.toLowerCase()) + ".png";
            Utils.loadHomePageNames(homePageItemName);
            homePageItemName.add(title);
            Utils.saveHomePageNames(homePageItemName);

            Utils.loadHomePageUrls(homePageUrls);
            homePageUrls.add(url);
            Utils.saveHomePageUrls(homePageUrls);

            Utils.loadHomePageImages(homePageImageUrls);
            homePageImageUrls.add(imageUrl);
            Utils.saveHomePageImages(homePageImageUrls);
        } else {

            Utils.loadHomePageNames(homePageItemName);
            homePageItemName.add(title);
            Utils.saveHomePageNames(homePageItemName);

            Utils.loadHomePageUrls(homePageUrls);
            homePageUrls.add(url);
            Utils.saveHomePageUrls(homePageUrls);

            Utils.loadHomePageImages(homePageImageUrls);
            homePageImageUrls.add("file:///android_asset/gift2.png");
            Utils.saveHomePageImages(homePageImageUrls);

            new FaviconDownloadThread(faviconUrl, title).start();
        }

    }

    /**
     * Goes forward only when possible and allowed; the slide animation plays either way.
     */
    public static void goForward(MyWebView view) {

        if (view.canGoForward() && canNavigate) {
            view.goForward();
        }
        webViewHolder.startAnimation(AnimationUtils.loadAnimation(appContext,
                R.anim.right));

    }

    /**
     * Same pattern as setBackButtonEnabled, with the forward drawables.
     */
    public static void setForwardButtonEnabled(boolean b) {
        forwardButtonImage.setEnabled(b);
        if (b) {

            if (Utils.isNightMode()) {
                forwardButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_forward_up_night));
            } else {
                forwardButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_forward_up));
            }

        } else {

            if (Utils.isNightMode()) {
                forwardButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_forward_enable_night));
            } else {
                forwardButtonImage.setImageDrawable(appContext.getResources()
                        .getDrawable(R.drawable.bottom_forward_enable));
            }
        }
    }

    /**
     * Handles a long press in the current tab. On the saved bookmarks page it asks the web view
     * for the touched link's href; on an image it shows the image menu; on any other hit with
     * extra data it shows the link menu. It returns false only when the hit test gives nothing; no
     * tab or the home asset page return true without acting.
     */
    public static boolean handleLongPress() {

        boolean handled = true;
        if (currentTabIndex != -1 && currentWebView != null
                && !currentWebView.getUrl().equals(homeAssetUrl)) {

            final WebView.HitTestResult result = currentWebView.getHitTestResult();
            // The saved bookmarks page is a file named bookmarks.html in the app's files
            // directory.
            String bookmarkPath = "file://"
                    + appContext.getApplicationContext().getFilesDir()
                    + "/bookmarks.html";
            // For this page the href comes back asynchronously to BookmarkHrefHandler, with arg1
            // naming the tab.
            if (currentWebView.getUrl().contains(bookmarkPath)) {
                pendingMessage = new Message();
                pendingMessage.arg1 = currentTabIndex;
                pendingMessage.setTarget(new BookmarkHrefHandler());
                currentWebView.requestFocusNodeHref(pendingMessage);
            } else if (result == null) {
                handled = false;
            } else if (result.getExtra() != null) {
                Log.i("getExtra", result.getExtra());
                Log.i("getType", "" + result.getType());
                // Image menus are offered only above API 8; older systems get the link menu for
                // images too.
                if ((result.getType() == WebView.HitTestResult.IMAGE_TYPE) && sdkVersion > 8) {
                    ContextMenuDialog cmd = new ContextMenuDialog(instance,
                            R.style.bottom_menu_dialog, true);
                    cmd.setListener(new ImageMenuListener(result));

                    cmd.show();
                } else {
                    ContextMenuDialog cmd = new ContextMenuDialog(instance,
                            R.style.bottom_menu_dialog, false);
                    cmd.setListener(new LinkMenuListener(result));

                    cmd.show();
                }
            }
        }

        return handled;
    }

    /**
     * Splits on the literal text |$|SEPARATOR|$|, escaped for the regex: "a|$|SEPARATOR|$|b" gives
     * ["a", "b"], and an empty string gives [""], which reopenOldTabs skips because its length is
     * 0.
     */
    public static String[] splitSavedTabs(String savedTabs) {

        return savedTabs.split("\\|\\$\\|SEPARATOR\\|\\$\\|");
    }

    /**
     * Returns up to 20 rows, in the {url, title, shortened url} form of loadHistory, for entries
     * whose num column is above 1. The query sorts by num ascending and the loop walks from the
     * last row, so the highest counts come first.
     */
    public static String[][] loadFrequentHistory(Context context) {

        String[][] result = (String[][]) Array.newInstance(
                String.class, 50, 3);
        if (historyDatabase == null)
            historyDatabase = new DatabaseHelper(context);
        try {
            final SQLiteDatabase readableDatabase = historyDatabase
                    .getReadableDatabase();
            if (readableDatabase == null) {
                result = null;
            } else {
                Cursor historyCursor = readableDatabase.query("history",
                        historyColumns, null, null, null, null,
                        "num asc");
                try {
                    historyHandler.sendEmptyMessage(1);
                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }

                try {
                    if (historyCursor != null && historyCursor.moveToLast()) {

                        int indexUrl = historyCursor.getColumnIndex("url");
                        int indexTitle = historyCursor.getColumnIndex("title");
                        int indexFrequency = historyCursor.getColumnIndex("num");
                        int count = 0;
                        do {
                            // Entries seen once are skipped and do not count toward the 20.
                            if (historyCursor.getInt(indexFrequency) > 1) {
                                result[count][0] = historyCursor.getString(indexUrl);
                                result[count][2] = result[count][0].substring(0,
                                        Math.min(100, result[count][0].length()))
                                        + "...";
                                result[count][1] = historyCursor
                                        .getString(indexTitle);
                                count++;
                            }
                        } while (count < 20 && historyCursor.moveToPrevious());

                    }

                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }
                if (historyCursor != null)
                    historyCursor.close();
            }
        } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
            result = null;
        }

        return result;
    }

    /**
     * Returns three lists of {url, title, shortened url} rows for Utils.getDayCategory values 1, 2
     * and 3, in that order; entries in any other category are dropped. It returns null when the
     * database cannot be opened.
     */
    public static List loadHistoryByDate(Context context) {
        List result = new ArrayList<>();

        List resultToday = new ArrayList<>();
        List resultBefore = new ArrayList<>();
        List resultTwoDaysBefore = new ArrayList<>();
        String[][] rows;
        if (historyDatabase == null)
            historyDatabase = new DatabaseHelper(context);
        try {
            final SQLiteDatabase readableDatabase = historyDatabase
                    .getReadableDatabase();
            if (readableDatabase == null) {
                result = null;
            } else {
                Cursor historyCursor = readableDatabase.query("history",
                        historyColumns, null, null, null, null, "num asc");
                try {
                    historyHandler.sendEmptyMessage(1);
                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }
                try {
                    if (historyCursor != null && historyCursor.moveToLast()) {
                        // One row for each history entry, so none of them is left out.
                        rows = (String[][]) Array.newInstance(
                                String.class, historyCursor.getCount(), 3);

                        int indexUrl = historyCursor.getColumnIndex("url");
                        int indexTitle = historyCursor.getColumnIndex("title");
                        int indexTime = historyCursor.getColumnIndex("time");

                        int count = 0;
                        do {

                            // Each row's timestamp is formatted and then classified; only
                            // categories 1 to 3 are kept.
                            int days = Utils.getDayCategory(Utils.formatDate(historyCursor.getLong(indexTime)));
                            rows[count][0] = historyCursor.getString(indexUrl);
                            rows[count][2] = rows[count][0].substring(0,
                                    Math.min(100, rows[count][0].length()))
                                    + "...";
                            rows[count][1] = historyCursor.getString(indexTitle);
                            switch (days) {
                                case 1:
                                    resultToday.add(rows[count]);
                                    break;
                                case 2:
                                    resultBefore.add(rows[count]);
                                    break;
                                case 3:
                                    resultTwoDaysBefore.add(rows[count]);
                                    break;
                                default:
                                    break;
                            }
                            count++;

                        } while (historyCursor.moveToPrevious());

                    }

                } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
                }
                if (historyCursor != null)
                    historyCursor.close();

                // The three lists are added even for an empty table, so callers can always index 0
                // to 2 of a non-null result.
                result.add(resultToday);
                result.add(resultBefore);
                result.add(resultTwoDaysBefore);
            }
        } catch (SQLiteException | NullPointerException | IllegalStateException ignored) {
            result = null;
        }

        return result;
    }

    /**
     * Reapplies the cookie rule, accepting cookies only when allowed and not in no-history mode,
     * then reinitialises the settings of every open tab so setting changes reach tabs that already
     * exist.
     */
    public static void applyCookieSettings() {

        int tabCount = openTabIds.size();
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(appContext);
        cookieManager.setAcceptCookie(Utils.isCookiesAllowed() && !Utils.isNoHistoryMode());

        for (int i = 0; i < tabCount; i++) {
            webViews[openTabIds.get(i)]
                    .settingsInitialization(appContext);

        }

    }

    // Drops the tab from the open list and, if it was the current one, shows a neighbouring tab.
    public static void removeTab(int index) {

        boolean switched = false;
        Log.i("webui-findnew", "" + index);
        // The tab's position in strip order; the neighbour lookups and the removal at the end use
        // this position, not the slot number.
        int currentIndex = openTabIds.indexOf(index);
        boolean findnew;
        if (index == currentTabIndex) {
            // The default choice is the tab to the left; the first tab has none and falls back to
            // its own slot, which means no switch.
            int newCurrentTab = currentIndex > 0 ? openTabIds.get(currentIndex - 1) : index;

            // The closing view fades out and leaves the holder only when it is on screen.
            if (webViews[index].isShown()) {

                webViews[index].startAnimation(fadeOutAnimation);
                webViewHolder.removeView(webViews[index]);
                urlBarLayout.bringToFront();
            }

            // A tab to the right wins when there is one and its label is shown. With open slots
            // [0, 3, 5], closing 3 shows 5, closing 5 shows 3, and closing 0 when it is the only
            // tab leaves nothing to show.
            if (openTabIds.size() > currentIndex + 1) {
                newCurrentTab = openTabIds.get(currentIndex + 1);
                if (tabTextViews[newCurrentTab].isShown()) {
                    webViewHolder.removeAllViews();
                    webViewHolder.addView(webViews[newCurrentTab]);
                    webViews[newCurrentTab].setVisibility(View.VISIBLE);
                    urlBarLayout.bringToFront();

                    if (sdkVersion < 16) {
                        tabTextViews[newCurrentTab]
                                .setBackgroundDrawable(activeTabDrawable);
                    } else {

                        tabTextViews[newCurrentTab]
                                .setBackgroundDrawable(activeTabDrawable);
                    }
                    tabTextViews[newCurrentTab].setPadding(tabPaddingLeft, 0,
                            tabPaddingRight, 0);
                    currentTabIndex = newCurrentTab;
                    currentWebView = webViews[newCurrentTab];
                    currentTabText = tabTextViews[newCurrentTab];
                    setUrlText(tabUrlsAndTitles[currentTabIndex][0]);
                    urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
                    boolean shown;
                    if (webViews[newCurrentTab].getProgress() < 100) {
                        updateProgress(newCurrentTab,
                                webViews[newCurrentTab].getProgress());
                        shown = true;
                    } else {
                        updateProgress(newCurrentTab,
                                webViews[newCurrentTab].getProgress());
                        shown = true;
                    }
                    if (!shown && currentIndex > 0) {
                        newCurrentTab = openTabIds.get(currentIndex - 1);
                        if (tabTextViews[newCurrentTab].isShown()) {
                            webViewHolder.addView(webViews[newCurrentTab]);
                            webViews[newCurrentTab].setVisibility(View.VISIBLE);
                            if (sdkVersion >= 16) {
                                tabTextViews[newCurrentTab]
                                        .setBackgroundDrawable(activeTabDrawable);
                            } else {

                                tabTextViews[newCurrentTab]
                                        .setBackgroundDrawable(activeTabDrawable);
                            }
                            tabTextViews[newCurrentTab].setPadding(tabPaddingLeft, 0,
                                    tabPaddingRight, 0);
                            currentTabIndex = newCurrentTab;
                            currentWebView = webViews[newCurrentTab];
                            currentTabText = tabTextViews[newCurrentTab];
                            setUrlText(tabUrlsAndTitles[newCurrentTab][0]);
                            urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
                            if (webViews[newCurrentTab].getProgress() >= 100) {
                                updateProgress(newCurrentTab,
                                        webViews[newCurrentTab].getProgress());
                                shown = true;
                            } else {
                                updateProgress(newCurrentTab,
                                        webViews[newCurrentTab].getProgress());
                                shown = true;
                            }
                        }
                    }
                    switched = shown;
                }
            }

            // Makes the chosen neighbour current unless it is the closed tab itself.
            if (newCurrentTab != index && tabTextViews[newCurrentTab].isShown()) {
                switched = true;
                webViewHolder.removeAllViews();
                webViewHolder.addView(webViews[newCurrentTab]);
                webViews[newCurrentTab].setVisibility(View.VISIBLE);
                if (sdkVersion >= 16) {
                    tabTextViews[newCurrentTab]
                            .setBackgroundDrawable(activeTabDrawable);
                } else {

                    tabTextViews[newCurrentTab]
                            .setBackgroundDrawable(activeTabDrawable);
                }
                tabTextViews[newCurrentTab].setPadding(tabPaddingLeft, 0,
                        tabPaddingRight, 0);
                currentTabIndex = newCurrentTab;
                currentWebView = webViews[newCurrentTab];
                currentTabText = tabTextViews[newCurrentTab];
                setUrlText(tabUrlsAndTitles[newCurrentTab][0]);
                urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
                if (webViews[newCurrentTab].getProgress() >= 100) {
                    updateProgress(newCurrentTab,
                            webViews[newCurrentTab].getProgress());
                } else {
                    updateProgress(newCurrentTab,
                            webViews[newCurrentTab].getProgress());
                }
            }
            findnew = false;
        } else {
            findnew = true;
        }

        // List.remove(int) removes by position, so the entry at currentIndex, the closed slot, is
        // the one removed.
        openTabIds.remove(currentIndex);
        for (Integer n : openTabIds) {
            Log.i("qiuqiu2", "" + n.intValue());
        }
        // Nothing replaced the closed current tab, so a new home tab opens; the tab strip is
        // hidden unless the "tab" preference is on.
        if (!switched && !findnew) {
            openTab(homeAssetUrl, true);
            if (!settingsPrefs.getBoolean("tab", false)) {
                tabScrollView.setVisibility(View.GONE);
            }

        }

        // Whatever tab is now current decides between the home grid and the web view and sets back
        // and forward.
        if (currentWebView != null && currentWebView.getUrl() != null
                && currentWebView.getUrl().equals(homeAssetUrl)) {
            urlEditText.setText("");
            homePageLayout.setVisibility(View.VISIBLE);
            webViewHolder.setVisibility(View.GONE);

        } else {
            homePageLayout.setVisibility(View.GONE);
            webViewHolder.setVisibility(View.VISIBLE);
        }
        setBackButtonEnabled(currentWebView.canGoBack());
        setForwardButtonEnabled(currentWebView.canGoForward());
        urlBarLayout.bringToFront();
        tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);
    }

    /**
     * Finds the bookmark for url ignoring case and offers its title for editing, with
     * bookmarkIndex recording it for EditBookmarkListener. An unknown url leaves bookmarkIndex at
     * 0, so the first bookmark's title is offered.
     */
    public static void showEditBookmarkDialog(String url) {
        int i = 0;
        bookmarkIndex = 0;
        for (; i < 100; i++) {
            if ((bookmarkUrls[i] != null) && bookmarkUrls[i].equalsIgnoreCase(url)) {
                bookmarkIndex = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle(appContext.getResources().getString(R.string.set_edit_bookmark));

        final EditText titleText = new EditText(appContext);
        titleText.setText(bookmarkTitles[bookmarkIndex]);
        builder.setView(titleText);

        builder.setPositiveButton(appContext.getResources().getString(R.string.ac_ok), new EditBookmarkListener(titleText));

        builder.show();

    }

    /**
     * Shows the removal bar in its normal colours, or hides it; setRemoveBarColor switches the
     * colours while something is held over it.
     */
    public static void setRemoveBarVisible(boolean visible) {

        if (visible) {
            if (Utils.isNightMode()) {
                removeLayout.setBackgroundColor(Color.parseColor("#315fa3"));
                removeText.setTextColor(Color.parseColor("#b0b0b0"));
            } else {
                Utils.applyThemeColor(appContext, removeLayout);

                removeText.setTextColor(Color.parseColor("#ffffff"));
            }
            removeLayout.setVisibility(View.VISIBLE);
        } else {
            if (Utils.isNightMode()) {
                removeLayout.setVisibility(View.GONE);
            } else {
                removeLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shares the current tab's title as the subject and its URL as the text through the system
     * chooser.
     */
    public static void sharePage() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, tabUrlsAndTitles[currentTabIndex][1]);
        sendIntent.putExtra(Intent.EXTRA_TEXT, tabUrlsAndTitles[currentTabIndex][0]);
        appContext.startActivity(Intent.createChooser(sendIntent, appContext
                .getResources().getString(R.string.set_dialog_title_share)));
    }

    /**
     * Refills bookmarkUrls and bookmarkTitles from the two files, stopping at the first missing
     * line in either file or at 100. Entries beyond the lines read are left as they were, and a
     * missing file leaves the arrays unchanged.
     */
    public static void loadBookmarkFiles(Context context) {

        File bookmarkFiles = new File(context.getApplicationContext()
                .getFilesDir(), "bookmarks");
        File bookurls = new File(context.getApplicationContext().getFilesDir(),
                "bookurl");

        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader(bookmarkFiles));
            BufferedReader urlreader = new BufferedReader(new FileReader(
                    bookurls));
            int n = 0;
            while (true) {
                String title = reader.readLine();
                if (title == null) {
                    break;
                }
                String url = urlreader.readLine();
                if (url == null || n >= 100) {
                    break;
                }
                bookmarkUrls[n] = url;
                bookmarkTitles[n] = title;
                n++;
            }
            reader.close();
            urlreader.close();
        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {
        }

    }

    public static void setUrlText(String url) {

        if (url != null) {
            if (url.startsWith("file://")) {
                if (urlEditText != null)
                    urlEditText.setText("");

            } else {
                if (urlEditText != null) {
                    urlEditText.setText(url);
                }
            }
        }
    }

    /**
     * Uses the highlighted pair of colours while an item is held over the removal bar and the
     * normal pair otherwise, each with a night variant.
     */
    public static void setRemoveBarColor(boolean overRemoveBar) {
        if (overRemoveBar) {

            if (Utils.isNightMode()) {
                removeLayout.setBackgroundColor(Color.parseColor("#b3332d"));
                removeText.setTextColor(Color.parseColor("#b0b0b0"));
            } else {
                removeLayout.setBackgroundColor(Color.parseColor("#e14038"));
                removeText.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (Utils.isNightMode()) {
                removeLayout.setBackgroundColor(Color.parseColor("#315fa3"));
                removeText.setTextColor(Color.parseColor("#b0b0b0"));
            } else {
                Utils.applyThemeColor(appContext, removeLayout);

                removeText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Removes ASCII punctuation and a set of non-ASCII punctuation characters, keeping letters,
     * digits, spaces and underscores: "a.b/c?d" becomes "abcd". Null gives null.
     */
    public static String stripSymbols(String str) {
        return str == null ? null
                : str.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]",
                "");
    }

    /**
     * Moves the URL bar between backgroundLayout and webViewHolder and flips urlBarInHolder. The
     * direction follows urlBarInHolder rather than the preference, so it is only called when the
     * two disagree, as onResume checks.
     */
    public static void toggleFullScreen() {

        fullScreen = settingsPrefs.getBoolean("fullscreen", false);
        MyWebView.showFullScreen = fullScreen;
        if (urlBarInHolder) {
            webViewHolder.removeView(urlBarLayout);
            backgroundLayout.addView(urlBarLayout);

            urlBarInHolder = false;

        } else {
            backgroundLayout.removeView(urlBarLayout);
            webViewHolder.addView(urlBarLayout);

            urlBarInHolder = true;
        }
    }

    /**
     * Removes the item at position from all three home-page lists, saves them and refreshes the
     * grid; position must be valid in each list.
     */
    public static void removeHomePageItem(int position) {

        Utils.loadHomePageNames(homePageItemName);
        Utils.loadHomePageImages(homePageImageUrls);
        Utils.loadHomePageUrls(homePageUrls);

        homePageItemName.remove(position);
        homePageImageUrls.remove(position);
        homePageUrls.remove(position);

        Utils.saveHomePageNames(homePageItemName);
        Utils.saveHomePageImages(homePageImageUrls);
        Utils.saveHomePageUrls(homePageUrls);
        refreshHomePageItem();
    }

    /**
     * Reports whether an on-screen navigation bar is shown: first from the framework's
     * config_showNavigationBar resource, then overridden by the qemu.hw.mainkeys system property
     * read by reflection, where "1" means no bar and "0" means a bar. Any reflection failure keeps
     * the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool",
                "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }

        try {
            Class<?> systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }

        } catch (Exception ignored) {
        }
        return hasNavBar;
    }

    public static String getFaviconUrl(String url) {
        if (url == null) {
            return null;
        }

        String[] url_parts = url.split("/");
        if (url_parts.length < 3) {
            return null;
        }

        return url_parts[0] + "//" + url_parts[2] + "/favicon.ico";
    }

    /**
     * Looks up the URL bar views from rootView, attaches click and touch listeners, and styles
     * them for day or night. initBrowser, onResume and the night toggle all call it, so the
     * listeners are replaced each time.
     */
    @SuppressLint("HandlerLeak")
    public static void enterUrl() {
        enterUrlLayout = (RelativeLayout) rootView
                .findViewById(R.id.enterUrl_layout);
        urlEditText = (MultiAutoCompleteTextView) rootView
                .findViewById(R.id.enterUrl);

        urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
        urlEditText.setPadding(urlPadding, 0, urlPadding, 0);
        urlEditText.setOnClickListener(new UrlClickListener());
        urlEditText.setOnTouchListener(new UrlTouchListener());
        if (Utils.isNightMode()) {
            enterUrlLayout
                    .setBackgroundResource(R.drawable.search_back_night_night);
            urlEditText.setTextColor(instance.getResources().getColor(
                    R.color.url_text_night));
        } else {

            urlEditText.setTextColor(instance.getResources().getColor(
                    R.color.black));

            enterUrlLayout.setBackgroundResource(R.drawable.search_back);
        }

        urlEditText.setPadding(urlPadding, 0, urlPadding, 0);

    }

    /**
     * Shows one short toast and schedules hideToastRunnable two seconds later; calls made while
     * toast is non-null are dropped.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text,
                    Toast.LENGTH_SHORT);

            toast.show();
            toastHandler.postDelayed(hideToastRunnable, 2000);
        }
    }

    /**
     * The status bar height in pixels, or 0 when the framework resource is not found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = instance.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = instance.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Applies the day or night theme to the status bar tint, URL bar, bottom buttons, tab
     * drawables and backgrounds. It uses currentTabText, and in night mode currentWebView, without
     * null checks, so a tab must exist first; initBrowser calls it after reopenOldTabs for that
     * reason.
     */
    public static void changeDay() {
        // Status bar tinting is applied only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter statusBarTinter = new StatusBarTinter(instance);
            statusBarTinter.setStatusBarTranslucent(true);
            statusBarTinter.setTintColor(Utils.getThemeColor(instance));
        }
        if (Utils.isNightMode()) {
            urlEditText
                    .setBackgroundResource(R.drawable.search_back_night_night);
            urlEditText.setTextColor(instance.getResources().getColor(
                    R.color.url_text_night));
        } else {

            urlEditText.setTextColor(instance.getResources().getColor(
                    R.color.black));

            urlEditText.setBackgroundResource(R.drawable.search_back);
        }
        if (Utils.isNightMode()) {
            backLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_night_selector));
            forwardLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_night_selector));
            homeLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_night_selector));
            bookmarkLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_night_selector));
            tabButtonLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_night_selector));

            rootView.findViewById(R.id.main_title_line).setBackgroundDrawable(
                    instance.getResources().getDrawable(
                            R.drawable.main_title_line_night));

            rootView.findViewById(R.id.search_line).setBackgroundColor(
                    instance.getResources().getColor(R.color.font_color_night));

            backgroundLayout.setBackgroundColor(instance.getResources().getColor(
                    R.color.night));

            // The tab drawables are replaced here for the new theme; labels other than the current
            // one keep their old drawable until they are restyled.
            inactiveTabDrawable = instance.getResources().getDrawable(
                    R.drawable.tab_inactive);
            activeTabDrawable = instance.getResources().getDrawable(
                    R.drawable.tab_press_night);
            currentTabText.setBackgroundDrawable(activeTabDrawable);
            currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

            lineView.setBackgroundColor(instance.getResources().getColor(
                    R.color.main_line_night));

            tabScrollView.setBackgroundColor(instance.getResources().getColor(
                    R.color.tab_background));
            mainLayout.setBackgroundResource(R.color.night);
            bottomLayout.setBackgroundColor(instance.getResources().getColor(R.color.night));
            webViewHolder.setBackgroundColor(instance.getResources().getColor(R.color.night));

            tabCountText.setTextColor(instance.getResources().getColor(R.color.font_color_new_night));

            if (currentWebView != null && currentWebView.canGoBack()) {
                backButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_back_up_night));
            } else {
                backButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_back_enable_night));
            }
            if (currentWebView != null && currentWebView.canGoForward())
                forwardButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_forward_up_night));
            else
                forwardButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_forward_enable_night));
            tabButtonImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.bottom_tab_up_night));

            homeButtonImage.setImageDrawable(instance.getResources()
                    .getDrawable(R.drawable.bottom_home_up_night));
            searchImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.title_search_night));

            titleMenuImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.title_menu_night_selector));

            bookmarkImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.bottom_bookmark_up_night));
            fullScreenImage.setImageDrawable(instance.getResources().getDrawable(R.drawable.float_full_night));

            homePageAdapter.notifyDataSetChanged();

            // Passes through the shared setters so the buttons' enabled state matches the images.
            setForwardButtonEnabled(currentWebView.canGoForward());
            setBackButtonEnabled(currentWebView.canGoBack());
        } else {

            backLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_selector));
            forwardLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_selector));
            homeLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_selector));
            bookmarkLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_selector));
            tabButtonLayout.setBackground(instance.getResources().getDrawable(
                    R.drawable.layout_selector));

            rootView.findViewById(R.id.main_title_line).setBackgroundDrawable(
                    instance.getResources().getDrawable(
                            R.drawable.main_title_line));

            rootView.findViewById(R.id.search_line).setBackgroundColor(
                    instance.getResources().getColor(R.color.search_line));

            mainLayout.setBackgroundResource(R.color.white_day);
            backgroundLayout.setBackgroundColor(instance.getResources().getColor(
                    R.color.main_background));
            inactiveTabDrawable = instance.getResources().getDrawable(
                    R.drawable.tab_inactive);
            activeTabDrawable = Utils.getActiveTabDrawable(appContext);
            currentTabText.setBackgroundDrawable(activeTabDrawable);
            currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
            lineView.setBackgroundColor(instance.getResources().getColor(
                    R.color.line));

            tabScrollView.setBackgroundColor(instance.getResources().getColor(
                    R.color.tab_background));
            bottomLayout.setBackgroundColor(instance.getResources().getColor(
                    R.color.bottom_layout_white));

            webViewHolder.setBackgroundColor(instance.getResources().getColor(R.color.white));

            tabCountText.setTextColor(instance.getResources().getColor(
                    R.color.font_color));

            if (currentWebView != null && currentWebView.canGoBack()) {
                backButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_back_up));
            } else {
                backButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_back_enable));
            }
            if (currentWebView != null && currentWebView.canGoForward())
                forwardButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_forward_up));
            else
                forwardButtonImage.setImageDrawable(instance.getResources()
                        .getDrawable(R.drawable.bottom_forward_enable));
            tabButtonImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.bottom_tab_up));
            homeButtonImage.setImageDrawable(instance.getResources()
                    .getDrawable(R.drawable.bottom_home_up));

            searchImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.title_search));
            titleMenuImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.title_menu_selector));
            bookmarkImage.setImageDrawable(instance.getResources().getDrawable(
                    R.drawable.bottom_bookmark_up));
            fullScreenImage.setImageDrawable(instance.getResources().getDrawable(R.drawable.float_full));
            homePageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts the close animation on every open tab and then finishes the activity.
     */
    public static void closeAllTabs() {

        for (int n : openTabIds) {
            hideTab(n);
        }
        instance.finish();
    }

    /**
     * Shows the web view area and enables the back button without checking history.
     */
    public static void showWebView() {
        setBackButtonEnabled(true);
        webViewHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Posts refreshRunnable rather than running it, so the grid reload happens after the caller's
     * current work.
     */
    public static void refreshHomePageItem() {

        refreshHandler.post(refreshRunnable);

    }

    /**
     * Same close sequence as hideTab, but TabHideAnimationListener also receives
     * createNewTabOnClose along with the slot.
     */
    public void hideTabWithAnimation(final int id, final boolean createNewTabOnClose) {
        Log.e("qiuqiu", "" + id);
        tabScrollView.setVisibility(View.VISIBLE);
        if (sdkVersion >= 11)
            webViews[id].onPause();
        webViews[id].stopLoading();
        webViews[id].clearHistory();
        webViews[id].setVisibility(View.GONE);
        tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);

        settingsEditor.putString("oldPage", tabUrlsAndTitles[id][0]);
        settingsEditor.commit();

        tabUrlsAndTitles[id][0] = null;
        tabUrlsAndTitles[id][1] = null;
        if (sdkVersion < 16) {
            tabTextViews[id].setBackgroundDrawable(activeTabDrawable);
        } else {
            tabTextViews[id].setBackgroundDrawable(activeTabDrawable);

        }
        tabTextViews[id].setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.down);
        a.setAnimationListener(new TabHideAnimationListener(this, id, createNewTabOnClose));
        tabTextViews[id].startAnimation(a);

        urlBarLayout.bringToFront();

    }

    /**
     * Starts a FaviconUpdateThread for the grid item at position unless its title is one of the
     * four built-in titles, which use bundled images.
     */
    public void saveFaviconAsync(String title, String url, String faviconUrl, final int position) {

        if (!(title.equals("Google") || title.equals("Twitter") || title.equals("Amazon") || title.equals("Facebook"))) {
            new FaviconUpdateThread(this, faviconUrl, title, position).start();
        }
    }

    /**
     * Writes list to the cache through Utils; onStop uses it for pendingHistoryList.
     */
    public void flushList(List list) {
        Utils.saveCachedList(list);
    }

    /**
     * Repeats onTouch's tap logic for tabId using the last touchX and touchY, but measures the
     * close zone against rootView instead of the tab label. A close hit closes the tab; a tap on
     * another tab swaps its web view into the holder and makes it current.
     */
    public void switchTab(int tabId) {
        touchedTabId = tabId;
        try {

            webViewHolder.clearDisappearingChildren();
            onCloseButton = false;
            // A fresh rect receives rootView's visible drawing area, whose right edge anchors the
            // close zone.
            drawingRect = new Rect();
            rootView.getDrawingRect(drawingRect);
            currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

            // Close zone: x from right minus icon width minus right padding minus 15 up to right
            // minus right padding plus 15, with y padded by 5. For a 285 px wide view with a 48 px
            // icon and 25 px padding, x runs from 197 to 275.
            if (touchX >= drawingRect.right - closeIconBounds.width()
                    - rootView.getPaddingRight() - 15
                    && touchX <= drawingRect.right - rootView.getPaddingRight()
                    + 15
                    && touchY >= rootView.getPaddingTop() - 5
                    && touchY <= rootView.getHeight()
                    - rootView.getPaddingBottom() + 5) {
                onCloseButton = true;
            }

            // Tapping the current tab acts only on a close hit; a plain tap leaves it as it is.
            if (touchedTabId == currentTabIndex) {
                if (onCloseButton) {
                    hideTab(touchedTabId);
                    urlBarLayout.bringToFront();
                }

            } else if (touchedTabId != currentTabIndex) {

                if (onCloseButton) {
                    hideTab(touchedTabId);
                } else {

                    if (sdkVersion < 16) {
                        currentTabText.setBackgroundDrawable(inactiveTabDrawable);
                    } else if (sdkVersion > 15) {

                        currentTabText.setBackgroundDrawable(inactiveTabDrawable);

                    }
                    currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

                    // Outside full screen the views cross-fade with the shared animations; in full
                    // screen on API 12 and later the new view fades in through its alpha; earlier
                    // systems swap without animation.
                    if (!fullScreen) {
                        webViewHolder.addView(webViews[touchedTabId]);
                        webViews[touchedTabId].startAnimation(fadeInAnimation);
                        currentWebView.startAnimation(fadeOutAnimation);
                        webViewHolder.removeView(currentWebView);
                        urlBarLayout.bringToFront();
                    } else if (sdkVersion >= 12) {
                        webViews[touchedTabId].setAlpha(0);
                        webViewHolder.addView(webViews[touchedTabId]);
                        try {
                            webViews[touchedTabId].animate().alpha(1).setDuration(250);
                        } catch (NullPointerException ignored) {
                        }

                        webViewHolder.removeView(currentWebView);
                        urlBarLayout.bringToFront();
                    } else {
                        webViewHolder.removeView(currentWebView);
                        webViewHolder.addView(webViews[touchedTabId]);
                    }
                    urlBarLayout.bringToFront();

                    // The current slot, view and label are switched before the URL bar, progress
                    // and home grid are updated, since those read the current tab.
                    currentTabIndex = touchedTabId;
                    currentWebView = webViews[touchedTabId];

                    currentWebView.getTitle();
                    currentTabText = tabTextViews[touchedTabId];

                    setUrlText(tabUrlsAndTitles[currentTabIndex][0]);
                    urlEditText.setPadding(urlPadding, 0, urlPadding, 0);

                    if (sdkVersion < 16) {
                        currentTabText.setBackgroundDrawable(activeTabDrawable);
                    } else if (sdkVersion > 15) {

                        currentTabText.setBackgroundDrawable(activeTabDrawable);

                    }

                    updateProgress(currentTabIndex, currentWebView.getProgress());

                    tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);
                    currentWebView.invalidate();
                    // The home asset page shows the home grid in place of the web view.
                    if (currentWebView.getUrl().equals(homeAssetUrl)) {

                        homePageLayout.setVisibility(View.VISIBLE);
                        webViewHolder.setVisibility(View.GONE);

                    } else {
                        homePageLayout.setVisibility(View.GONE);
                        webViewHolder.setVisibility(View.VISIBLE);
                    }

                    // With reloadOnHome set, the home asset page reloads whenever its tab is
                    // shown.
                    if (reloadOnHome
                            && currentWebView.getUrl().equals(homeAssetUrl)) {
                        currentWebView.reload();
                    }
                }
            }
            urlBarLayout.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Lightning Error", "Well we dun messed up");
        }
        // Runs after the try block, including after a caught exception, so back and forward follow
        // whatever tab ended up current.
        setBackButtonEnabled(currentWebView.canGoBack());
        setForwardButtonEnabled(currentWebView.canGoForward());
    }

    /**
     * Binds key and editor-action handling for the URL bar; onCreate calls it after initBrowser,
     * once enterUrl has looked up urlEditText.
     */
    void setUrlListeners() {

        urlEditText.setOnKeyListener(new UrlKeyListener(this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this));
    }

    /**
     * Shows an interstitial only when adCounter has reached 3, count is non-zero and an ad is
     * loaded, after which the counter restarts at 0. The show is posted to the current web view so
     * it runs after the current event.
     */
    public void maybeShowInterstitialAd(int count) {
        if (adCounter >= 3 && count != 0 && isAdReady()) {
            adCounter = 0;
            currentWebView.post(new AdShowRunnable(this));
        }
    }

    /**
     * Detaches the current web view from the holder before the activity finishes.
     */
    @Override
    public void finish() {
        webViewHolder.clearDisappearingChildren();
        webViewHolder.removeView(currentWebView);
        tabScrollView.clearDisappearingChildren();
        super.finish();
    }

    public boolean isDefaultAsset(String fileName) {
        Utils.loadHomePageNames(homePageItemName);
        Utils.loadHomePageImages(homePageImageUrls);
        Utils.loadHomePageUrls(homePageUrls);

        for (String url : homePageImageUrls) {

            if (fileName.equals(stripSymbols(url) + ".png"))
                return true;
        }
        return fileName.equals("home-2.html")
                || fileName.equals("home-4.html")

                || fileName.equals("link.png")
                || fileName.equals("Untitled-1.html");
    }

    /**
     * When the clear-on-exit setting is on, clears the current tab's cache including disk files,
     * then releases every tab slot.
     */
    public void clearCacheAndTabs() {
        if (Utils.isClearCacheOnExit() && currentWebView != null) {
            currentWebView.clearCache(true);
            Log.i("Lightning", "Cache Cleared");
        }
        for (int i = 0; i < 12; i++) {
            if (webViews[i] != null) {
                webViews[i].removeAllViews();
                webViews[i] = null;
            }
        }

    }

    /**
     * Deletes the app's own files from dataDir, as judged by isDefaultAsset, then copies the
     * bundled home pages and images into the app folder under DeviceInfo.storageDir, creating it
     * first.
     */
    public void setupDefaultAssets(String dataDir) {
        if (dataDir != null) {

            File dir = new File(dataDir);
            if (dir != null) {

                File[] list = dir.listFiles();

                if (list != null) {
                    for (File file : list) {
                        if (file != null
                                && isDefaultAsset(file.getName()))
                            file.delete();
                    }
                }
            }
        }
        // The first failed copy skips the remaining ones, and the error is ignored.
        try {

            File dir = new File(DeviceInfo.storageDir + "/sangstudio");
            if (!dir.exists()) {
                dir.mkdir();
            }
            copyAsset("Untitled-1.html", DeviceInfo.storageDir + "/sangstudio/Untitled-1.html");
            copyAsset("home-2.html", DeviceInfo.storageDir + "/sangstudio/home-2.html");
            copyAsset("home-4.html", DeviceInfo.storageDir + "/sangstudio/home-4.html");
            copyAsset("sangstudio.png", DeviceInfo.storageDir + "/sangstudio/sangstudio.png");
            copyAsset("google.png", DeviceInfo.storageDir + "/sangstudio/google.png");

            copyAsset("google.png", DeviceInfo.storageDir + "/sangstudio/google.png");
            copyAsset("facebook.png", DeviceInfo.storageDir + "/sangstudio/facebook.png");
            copyAsset("amazom.png", DeviceInfo.storageDir + "/sangstudio/amazom.png");
            copyAsset("twitter.png", DeviceInfo.storageDir + "/sangstudio/twitter.png");

        } catch (IOException ignored) {
        }

    }

    /**
     * Creates pendingHistoryList on first use and loads the cached list into it; onStop writes it
     * back through flushList.
     */
    public void loadBookmarksList() {
        if (pendingHistoryList == null)
            pendingHistoryList = new ArrayList<>();
        Utils.loadCachedList(pendingHistoryList);
    }

    /**
     * Opens the starting tabs. With "savetabs" on, a URL from the launching intent opens first and
     * stays current, then each saved URL opens, the first of them becoming current only when there
     * was no intent URL; if nothing opened, a home asset tab is added. With it off, only the
     * intent URL or a home tab opens.
     */
    void reopenOldTabs() {

        // The launching intent's data string, or null when the app was started without a URL.
        final String intentUrl = getIntent().getDataString();

        Log.i("reopenOldTabs", "1");

        if (settingsPrefs.getBoolean("savetabs", true)) {
            Log.i("reopenOldTabs", "2");
            boolean opened_with_url;
            if (intentUrl != null) {
                Log.i("reopenOldTabs", intentUrl);
                webViews[openTab(intentUrl, true)].resumeTimers();
                opened_with_url = true;
            } else {
                opened_with_url = false;
            }
            Log.i("reopenOldTabs", "3");
            for (final String url : savedTabUrls) {
                Log.i("reopenOldTabs", "4");
                if (url.length() > 0) {
                    Log.i("reopenOldTabs", "5");
                    Log.i("reopenOldTabs", "" + opened_with_url);

                    // opened_with_url turns true after each tab, so only the first saved URL can
                    // become current, and only when no intent URL came before it.
                    final int tabNum = openTab(url, !opened_with_url);
                    Log.i("reopenOldTabs", "6.1");
                    webViews[tabNum].resumeTimers();
                    Log.i("reopenOldTabs", "6.2");
                    // Restored tabs prefer cached copies of their pages over the network.
                    webViews[tabNum].getSettings().setCacheMode(
                            WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    Log.i("reopenOldTabs", "6.3");
                    Log.i("reopenOldTabs", "" + tabNum);
                    Log.i("reopenOldTabs", "" + url);
                    opened_with_url = true;
                }
            }
            Log.i("reopenOldTabs", "9");
            // Both branches open the home asset page.
            if (!opened_with_url) {
                int i;
                if (hasHistory()) {
                    i = openTab(homeAssetUrl, true);
                } else {
                    i = openTab(homeAssetUrl, true);

                }
                webViews[i].settings.getLoadsImagesAutomatically();
                webViews[i].resumeTimers();
            }

        } else {
            Log.i("reopenOldTabs", "10");
            if (intentUrl != null) {
                webViews[openTab(intentUrl, true)].resumeTimers();
            } else {
                // Without saved tabs, the home asset page opens when history exists and the
                // configured home URL otherwise.
                webViews[hasHistory() ? openTab(homeAssetUrl, true) : openTab(homePageUrl, true)].resumeTimers();
            }
        }

    }

    /**
     * Makes the back, forward and home buttons visible; the menu handlers call it after each
     * action.
     */
    public void showBottomBar() {
        backButtonImage.setVisibility(View.VISIBLE);

        forwardButtonImage.setVisibility(View.VISIBLE);

        homeButtonImage.setVisibility(View.VISIBLE);

    }

    /**
     * Completes an upload started by openFileChooser: a cancelled pick or missing data sends null,
     * and the callback is cleared so it is answered only once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && fileUploadCallback != null) {
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        }
    }

    /**
     * Back goes back in the shown page when it has history and otherwise closes the current tab.
     * In full screen a hidden URL bar slides in first. A null view is caught and ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fullScreen && !urlBarLayout.isShown()) {
                urlBarLayout.startAnimation(slideDownAnimation);
            }
            if (currentWebView.isShown() && currentWebView.canGoBack()) {
                currentWebView.goBack();
            } else {
                hideTab(currentTabIndex);
                urlBarLayout.bringToFront();
            }
        } catch (NullPointerException ignored) {
        }

    }

    /**
     * Dispatches clicks from the bottom bar, title bar and menu views by view id; most menu
     * actions end with showBottomBar. current holds the tab at the moment of the click for the
     * add-to-home case.
     */
    @Override
    public void onClick(final View v) {

        MyWebView current = currentWebView;

        switch (v.getId()) {

            // The soft keyboard is hidden before the main menu opens over the screen.
            case R.id.title_menu:
            case R.id.app_wall:

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(urlEditText
                                .getWindowToken(),
                        0);

                mainMenuPopup = new MainMenuPopup(instance, rootView);
                mainMenuPopup.showMenu();

                break;
            case R.id.bottom_back_layout:
                if (currentWebView != null) {
                    goBack(currentWebView);

                }
                break;
            case R.id.bottom_forward_layout:

                if (currentWebView != null)
                    goForward(currentWebView);
                break;
            // The tab strip is hidden while the tab popup shows the tabs.
            case R.id.bottom_tab:
                tabScrollView.setVisibility(View.GONE);
                bottomTabPopup = new BottomTabPopup(this, rootView);
                bottomTabPopup.show(v);
                break;
            // The home asset page cannot be bookmarked; any other page is saved with its title and
            // URL.
            case R.id.bottom_bookmark_layout:
                if (currentWebView.getUrl().equals(homeAssetUrl)) {
                    showToast(appContext.getText(R.string.can_not_add).toString());

                } else {
                    Utils.addBookmark(appContext,
                            currentWebView.getTitle(),
                            currentWebView.getUrl());
                    showToast(appContext.getText(R.string.add_bookmark_success).toString());
                }

                break;
            // The home button loads the home asset page into the current tab rather than opening a
            // new one.
            case R.id.bottom_home_layout:
                currentWebView.loadUrl(homeAssetUrl);

                break;
            // Leaves full screen: restores the title and bottom bars, hides the floating button
            // and sets rootView as content again.
            case R.id.menu_show_image: {
                tabScrollView.setVisibility(View.GONE);
                fullScreenImage.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                setContentView(rootView);
                Utils.setFullScreen(false);
                break;
            }
            case R.id.title_back:
                goBack(currentWebView);
                break;
            // Sends message 1 to a new UiHandler; ScrollTabsRunnable scrolls the strip 100 ms
            // later.
            case R.id.new_tab:
                new UiHandler().sendEmptyMessage(1);
                tabScrollView.postDelayed(new ScrollTabsRunnable(this), 100);
                showBottomBar();

                break;
            // Adds the current page to the home grid once per title: an empty title or URL, a
            // title already in the grid, or the title "New Tab" adds nothing.
            case R.id.add_home:

                if (current != null && current.getTitle() != null && current.getUrl() != null && !current.getTitle().equals(homeAssetUrl)) {

                    final String pageTitle = current.getTitle();
                    final String url = current.getUrl();
                    if (pageTitle == null || pageTitle.equals("") || url == null || url.equals("")) {
                        break;
                    }
                    final String faviconUrl = getFaviconUrl(current
                            .getUrl());
                    boolean saveFavicon = true;

                    // Duplicates are found by title alone, so two pages with the same title share
                    // one grid item.
                    for (String item : homePageItemName) {
                        if (item.equals(pageTitle)) {
                            saveFavicon = false;
                            break;
                        }
                    }
                    if (!saveFavicon) {
                        showBottomBar();
                        break;
                    }
                    if (!pageTitle.equals("New Tab")) {
                        addHomePageItem(pageTitle, url,
                                faviconUrl);
                        Toast.makeText(this,
                                getResources().getString(R.string.add_home_success),
                                Toast.LENGTH_SHORT).show();
                    }

                }

                showBottomBar();

                break;
            case R.id.menu_image:
                showBottomBar();
                break;
            // Flips night mode, restyles the chrome, then recolours each open page by script in
            // night mode or reloads it in day mode to drop the injected colours.
            case R.id.night:

                if (Utils.isNightMode()) {
                    Utils.setNightMode(false);
                } else {
                    Utils.setNightMode(true);
                }
                MainActivity.enterUrl();
                MainActivity.changeDay();
                for (MyWebView w : MainActivity.webViews) {
                    if (w != null) {
                        if (Utils.isNightMode()) {
                            w.loadUrl("javascript:function le() {document.bgColor=\"#23282d\";var fontColor = document.getElementsByTagName(\"*\");if(!fontColor) {return; }for(var i=0;i<fontColor.length;i++){fontColor[i].style.color=\"#686d74\";fontColor[i].style.backgroundColor=\"#23282d\";fontColor[i].style.borderColor=\"#686d74\";}}");
                            w.loadUrl("javascript:le()");
                        } else {
                            w.removeJavascriptInterface("le");
                            w.loadUrl(w.getUrl());
                        }
                    }

                }

                showBottomBar();
                break;
            case R.id.add_bookmark:
                bookmarkDialog = new AddToPopupWindow(this);
                bookmarkDialog.showPopup();
                showBottomBar();
                break;
            case R.id.settings:
                openSettings();
                showBottomBar();
                break;
            case R.id.history:
                showHistoryBookmarkPopup();
                showBottomBar();
                break;
            case R.id.download:
                startActivity(new Intent("android.intent.action.DOWNLOAD"));
                showBottomBar();
                break;
            case R.id.exit_app:

                AdManager.getInstance().showAd(this, true, new ExitAppCallback(this));
                showBottomBar();

                break;
            case R.id.reload:
                if (MainActivity.currentWebView != null) {
                    MainActivity.currentWebView.reload();
                }
                showBottomBar();
                break;
            case R.id.share:
                sharePage();
                showBottomBar();
                break;
            default:
                break;
        }

    }

    /**
     * Wires the navigation drawer: each item closes the drawer first and then acts, and the drawer
     * toggle is attached and synced with the drawer's current state.
     */
    public void initNavigationDrawer() {
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.add:
                                drawerLayout.closeDrawers();
                                // Each drawer item acts on the same screen views the main menu
                                // uses, through rootView.
                                new AddToPopup(MainActivity.this, rootView).showPopup();
                                break;
                            case R.id.settings:
                                drawerLayout.closeDrawers();
                                startActivity(new Intent(MainActivity.this, NewSettingActivity.class));
                                break;
                            case R.id.share:
                                drawerLayout.closeDrawers();
                                MainActivity.this
                                        .runOnUiThread(new ShareAppRunnable(MainActivity.this));

                                break;
                            case R.id.bookmark:
                                drawerLayout.closeDrawers();
                                showBookmarkPanel();
                                break;
                            // Toggles the full-screen layout. Entering hides the title bar, bottom
                            // bar and tab strip and shows the floating button; leaving restores
                            // the title bar and shows the bottom bar only on small screens. Utils
                            // records the new state.
                            case R.id.full:
                                drawerLayout.closeDrawers();
                                if (Utils.isFullScreen()) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    if (MainActivity.isSmallScreen) {
                                        bottomLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        bottomLayout.setVisibility(View.GONE);
                                    }
                                    tabScrollView.setVisibility(View.GONE);
                                    fullScreenImage.setVisibility(View.GONE);
                                    MainActivity.this.setContentView(rootView);
                                    Utils.setFullScreen(false);

                                } else {

                                    mainLayout.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    tabScrollView.setVisibility(View.GONE);
                                    fullScreenImage.setVisibility(View.VISIBLE);
                                    MainActivity.this.setContentView(rootView);
                                    Utils.setFullScreen(true);
                                }
                                break;
                            case R.id.exit:
                                drawerLayout.closeDrawers();
                                AdManager.getInstance().showAd(MainActivity.this, true,
                                        new ExitCallback(mainMenuPopup));
                                break;
                            case R.id.file_downloaded:
                                drawerLayout.closeDrawers();
                                startActivity(new Intent(MainActivity.this, DownloadActivity.class));
                                break;
                            // Opens the app's store listing through the market: scheme and falls
                            // back to the web listing when no app handles that scheme; the "more"
                            // item below follows the same pattern.
                            case R.id.rate:
                                drawerLayout.closeDrawers();
                                Uri appUri = Uri.parse("market://details?id="
                                        + getPackageName());
                                Intent goToAppPage = new Intent(Intent.ACTION_VIEW, appUri);
                                try {
                                    startActivity(goToAppPage);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + getPackageName())));
                                }
                                break;
                            case R.id.more:
                                drawerLayout.closeDrawers();
                                Uri uri = Uri
                                        .parse("market://search?q=pub:Example Publisher");
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=Example Publisher")));
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

        // The toggle is created without a toolbar, and its two overrides only call through.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Runs when a configuration change is delivered to the activity: it closes each open popup and
     * menu, records the orientation in isLandscape, calls onDrop on the home grid and resets the
     * current page's layout algorithm.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i("webui-kn", "" + newConfig.orientation);
        if (popupWindow != null)
            popupWindow.dismiss();
        showBottomBar();
        if (bookmarkDialog != null)
            bookmarkDialog.dismissPopup();
        if (mainMenuPopup != null)
            mainMenuPopup.hideMenu();
        if (menuDialog != null)
            menuDialog.dismiss();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webui-kn", "\u5a75\u2606\u57bc\u6d5c\u6ec8\u60c8\u951f\ufffd");
            isLandscape = true;
        } else {
            Log.i("webui-kn", "\u7f02\u4f79\u68b9\u9417\u66e2\u60c8\u951f\ufffd");
            isLandscape = false;

        }
        if (homepage_grid != null) {
            homepage_grid.onDrop();
        }
        if (MainActivity.currentWebView != null)
            MainActivity.currentWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);

        if (bottomTabPopup != null)
            bottomTabPopup.dismiss();

    }

    /**
     * Sets the activity up in an order later steps rely on: instance and appContext first, then
     * the layout by screen size, home grid, link extraction, views, preferences and saved tabs,
     * and only then initBrowser and the URL bar listeners; ads, the gift item and pageRunnable
     * come last.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.i("activity", "oncreate");
        // The static helpers reach the activity through these two fields, so they are set before
        // any of them can run.
        appContext = this;
        instance = this;
        Utils.init(this);
        adCounter = 3;
        loadBookmarksList();

        // Diagonal size in inches from pixels and dpi: 1080 x 1920 px at 440 dpi gives sqrt(2.45²
        // + 4.36²) ≈ 5.0, which is under 6.5, so the small-screen layout is used.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        isSmallScreen = screenInches < 6.5;

        if (isSmallScreen) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_main_new, null);
        } else {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_main_new_xl, null);

        }

        setContentView(rootView);

        WindowManager w = getWindowManager();
        screenWidth = w.getDefaultDisplay().getWidth();
        screenHeight = w.getDefaultDisplay().getHeight();
        homePageLayout = (RelativeLayout) findViewById(R.id.homepage_layout);

        homepage_grid = (DragGridView) findViewById(R.id.homepage_gridview);
        homepage_grid.setOnItemClickListener(new HomeItemClickListener(this));
        homepage_grid.setOnChangeListener(new HomeItemChangeListener(this));
        initHomePageData();

        // Link extraction starts with empty lists and no dialog showing.
        foundLinks = new ArrayList<>();
        filteredLinks = new ArrayList<>();
        currentPageUrl = "";
        videoInfoList = new ArrayList<>();
        isDialogShowing = false;
        extractionState = 0;
        processedCount = 0;
        pageUrls = new ArrayList<>();

        // Each tap of the floating button starts a new extraction and clears isDialogShowing
        // first, so its result can open the dialog.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogShowing = false;
                startLinkExtraction();
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        initNavigationDrawer();

        videoGrabbingBottomLayout = (RelativeLayout) findViewById(R.id.video_grabber_bottom_layout);

        openButton = (TextView) findViewById(R.id.open_bnt);
        clearButton = (TextView) findViewById(R.id.clear_bnt);
        totalVideoFoundPreview = (TextView) findViewById(R.id.preview_title);
        downloadListener = new MyDownloadListener(this, this);

        // A stored database version below 3 triggers one in-place upgrade; afterwards non-built-in
        // grid items get the placeholder image, and storing version 3 keeps this from running
        // again.
        historyDatabase = new DatabaseHelper(this);
        if (Utils.getDatabaseVersion() < 3) {
            historyDatabase.onUpgrade(historyDatabase.getReadableDatabase(), 0, 0);
            Utils.setDatabaseVersion(3);
            Utils.loadHomePageNames(homePageItemName);
            Utils.loadHomePageImages(homePageImageUrls);
            Utils.loadHomePageUrls(homePageUrls);

            // Items other than the four built-in titles and "Top Apps" get the placeholder image.
            for (int i = 0; i < homePageItemName.size(); i++) {
                String item = homePageItemName.get(i);
                if (!item.equals("Google") && !item.equals("Twitter")
                        && !item.equals("Amazon") && !item.equals("Facebook") && !item.equals("Top Apps")) {

                    homePageImageUrls.set(i, "file:///android_asset/gift2.png");
                }
            }
            Utils.saveHomePageImages(homePageImageUrls);

        }

        // The grid reloads from storage after the changes above.
        refreshHomePageItem();

        removeLayout = (LinearLayout) findViewById(R.id.remove_loyout);
        removeLayout.setVisibility(View.GONE);
        removeText = (TextView) findViewById(R.id.remove_text);

        tabButtonImage = (ImageView) findViewById(R.id.bottom_tab_img);
        tabButtonLayout = (RelativeLayout) findViewById(R.id.bottom_tab);

        backButtonImage = (ImageView) findViewById(R.id.bottom_back);
        forwardButtonImage = (ImageView) findViewById(R.id.bottom_forward);
        homeButtonImage = (ImageView) findViewById(R.id.bottom_home);

        backLayout = (RelativeLayout) findViewById(R.id.bottom_back_layout);
        forwardLayout = (RelativeLayout) findViewById(R.id.bottom_forward_layout);
        homeLayout = (RelativeLayout) findViewById(R.id.bottom_home_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        fullScreenImage = (ImageView) findViewById(R.id.menu_show_image);

        lineView = findViewById(R.id.line2);

        webViewHolder = (FrameLayout) findViewById(R.id.holder);

        titleMenuImage = (ImageView) findViewById(R.id.title_menu);

        bookmarkImage = (ImageView) findViewById(R.id.bottom_bookmark);
        bookmarkLayout = (RelativeLayout) findViewById(R.id.bottom_bookmark_layout);
        searchImage = (ImageView) findViewById(R.id.searchImg);
        tabCountText = (TextView) findViewById(R.id.tab_num);

        backLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        tabButtonLayout.setOnClickListener(this);
        titleMenuImage.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);

        // initBrowser and reopenOldTabs read settingsPrefs, so it is opened here, before
        // initBrowser is called below.
        settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        // The "hidestatus" preference hides the status bar through the window's fullscreen flag.
        if (settingsPrefs.getBoolean("hidestatus", false)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The saved tab list is read from "memory", and the entry is set to empty in the shared
        // editor.
        if (settingsPrefs.getBoolean("savetabs", true)) {
            String oldMemory = settingsPrefs.getString("memory", "");
            settingsEditor.putString("memory", "");

            savedTabUrls = splitSavedTabs(oldMemory);
        }
        // GPS presence is recorded in hasGps; any failure, such as a missing service, leaves it
        // false.
        try {
            LocationManager service = (LocationManager) appContext
                    .getSystemService(LOCATION_SERVICE);
            if (service.getAllProviders().contains(LocationManager.GPS_PROVIDER))
                hasGps = true;
        } catch (Exception ignored) {
        }
        // Day-mode tab drawables; changeDay replaces them when it runs.
        inactiveTabDrawable = getResources().getDrawable(R.drawable.tab_inactive);
        activeTabDrawable = getResources().getDrawable(R.drawable.tab_press);
        if (isSmallScreen) {
            homeAssetUrl = "file:///android_asset/home-2.html";

        } else
            homeAssetUrl = "file:///android_asset/home-2.html";
        initBrowser();

        setUrlListeners();

        // The stored version defaults to version - 1, so a first run or an update writes the
        // current version code.
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();

        }
        if (settingsPrefs.getInt("version", version - 1) != version) {

            settingsEditor.putInt("version", version);
            settingsEditor.commit();

        }

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The current gift item, if there is one, is shown once the screen is set up.
        GiftItem giftItem = GiftManager.getInstance().getCurrentGift();
        if (giftItem != null) {
            giftItem.show(this);
        }
        // pageRunnable runs two seconds after creation; onDestroy removes it if it is still
        // pending.
        pageHandler.postDelayed(pageRunnable, 2000L);
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Turns full screen off in Utils, releases ad resources, cancels pageRunnable and destroys the
     * banner.
     */
    @Override
    protected void onDestroy() {
        Log.i("activity", "onDestroy");
        Utils.setFullScreen(false);

        ResourceReleaser.release();
        pageHandler.removeCallbacks(pageRunnable);

        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Back goes back in the page or, without history, shows an exit ad with ExitAppCallback; when
     * exitDialogShown is set it is consumed without action. Tab opens a home tab when the input
     * method is inactive, Escape stops loading, F5 reloads, F6 selects the URL, F10 opens system
     * settings, F11 toggles full screen, F12 clears and finishes, and Menu is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinished;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                currentWebView.getUrl();
                currentWebView.canGoBack();
                Log.i("webui-back", "1");
                Log.i("webui-back", "2");
                if (exitDialogShown) {
                    isFinished = true;
                    break;
                }
                Log.i("webui-back", "3");
                if (currentWebView.canGoBack()) {
                    Log.i("webui-back", "4");
                    goBack(currentWebView);
                    isFinished = false;
                    break;
                }
                AdManager.getInstance().showAdWithOptions(instance, true, false, new ExitAppCallback(this));
                isFinished = false;
                break;
            case KeyEvent.KEYCODE_TAB:
                if (!((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .isActive())
                    openTab(homePageUrl, true);
                isFinished = super.onKeyDown(keyCode, event);
                break;
            // Delete goes back in the page while the input method is active, and the key is still
            // passed on to the framework.
            case KeyEvent.KEYCODE_DEL:
                if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .isActive())
                    currentWebView.goBack();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
                isFinished = true;
                break;
            case KeyEvent.KEYCODE_SEARCH:
                urlEditText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(urlEditText, 0);
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                currentWebView.stopLoading();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_F5:
                currentWebView.reload();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_F6:
                urlEditText.selectAll();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_F10:
                startActivity(new Intent("android.intent.action.SETTINGS"));
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_F11:
                toggleFullScreen();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_F12:
                clearCacheAndTabs();
                finish();
                isFinished = super.onKeyDown(keyCode, event);
                break;
            default:
                isFinished = super.onKeyDown(keyCode, event);
                break;
        }

        return isFinished;

    }

    /**
     * A long press on Back clears the cache and tabs and finishes at once.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                this.clearCacheAndTabs();
                this.finish();
                return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Frees memory in every open tab except the shown one.
     */
    @Override
    public void onLowMemory() {
        for (int i = 0; i < 12; i++) {
            if (i != currentTabIndex && webViews[i] != null) {
                webViews[i].freeMemory();
            }
        }
        super.onLowMemory();
    }

    /**
     * Handles a URL delivered to the running activity. The Origin extra minus one picks a tab
     * slot, so Origin 3 loads the URL into slot 2. Without it, a Download extra of 1 starts a
     * download, and anything else opens the URL in a new current tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        int download = -1;
        if (intent != null) {
            String url = intent.getDataString();
            if (url != null) {
                int message_from;
                // Missing extras throw here and count as -1; extras without the key read as 0,
                // which also gives -1.
                try {
                    message_from = intent.getExtras().getInt(
                            "com.app.example.downloadmanager.Origin") - 1;
                } catch (NullPointerException ignored) {
                    message_from = download;
                }
                try {
                    download = intent.getExtras().getInt(
                            "com.app.example.downloadmanager.Download");
                } catch (NullPointerException ignored) {
                }

                // A slot closed in the meantime ignores the URL.
                if (message_from >= 0) {
                    if (webViews != null && webViews[message_from] != null)
                        webViews[message_from].loadUrl(url);

                } else if (download != 1) {
                    openTab(url, true);
                } else if (appContext != null) {
                    Utils.startDownload(appContext, url, null, null);
                }
            }
            super.onNewIntent(intent);
        }
    }

    /**
     * Closes the history database, pauses every tab, starts PauseRunnable on a separate thread and
     * pauses the banner; onResume undoes these.
     */
    @Override
    protected void onPause() {

        Log.i("activity", "onPause");
        // Setting it to null makes loadHistory and onResume open a fresh helper.
        if (historyDatabase != null) {
            historyDatabase.close();
            historyDatabase = null;
        }

        if (currentWebView != null && sdkVersion >= 11) {
            currentWebView.onPause();
            for (int n = 0; n < 12; n++)
                if (webViews[n] != null)
                    webViews[n].onPause();
        }

        // start runs PauseRunnable on its own thread, so onPause does not wait for it.
        new Thread(new PauseRunnable(this)).start();

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
    }

    /**
     * Re-reads everything settings can change: theme, cached list, home URL, search engine,
     * cookies, full screen and image loading; then it resumes the tabs and the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        enterUrl();
        changeDay();
        Log.i("activity", "onResume");
        loadBookmarksList();

        homePageUrl = settingsPrefs
                .getString("home", "http://www.google.com");
        updateSearchEngine();
        if (historyDatabase == null) {
            historyDatabase = new DatabaseHelper(this);
        }

        if (currentWebView != null) {
            updateProgress(currentTabIndex, currentWebView.getProgress());
            if (sdkVersion >= 11) {
                currentWebView.onResume();
                for (int n = 0; n < 12; n++)
                    if (webViews[n] != null)
                        webViews[n].onResume();
            }
        }
        canNavigate = true;
        if (currentWebView != null)
            currentWebView.resumeTimers();
        // Reinitialises every open tab's settings, not only the shown one.
        applyCookieSettings();
        // Keeps the URL bar's position in step with the full-screen preference.
        if (settingsPrefs.getBoolean("fullscreen", false) != urlBarInHolder) {
            toggleFullScreen();
        }
        if (Utils.isLoadImagesEnabled()) {
            if (currentWebView != null) {
                currentWebView.settings.setLoadsImagesAutomatically(true);
            }
        } else {
            if (currentWebView != null) {
                currentWebView.settings.setLoadsImagesAutomatically(false);
            }
        }

        // A shown home asset page is reloaded on each resume.
        if (currentWebView != null && currentWebView.getUrl() != null
                && homeAssetUrl != null
                && currentWebView.getUrl().equals(homeAssetUrl)) {
            currentWebView.reload();
        }
        // The tab strip is hidden for either value of the "tab" preference.
        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("tab", true)) {
            tabScrollView.setVisibility(View.GONE);

        } else {

            tabScrollView.setVisibility(View.GONE);
        }

        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    protected void onExit() {

    }

    /**
     * Saves pendingHistoryList to the cache before stopping.
     */
    @Override
    protected void onStop() {

        Log.i("activity", "onStop");

        if (pendingHistoryList != null) {
            flushList(pendingHistoryList);
        }

        super.onStop();
    }

    /**
     * Touch handler for every tab label. Each event records the touch point; only ACTION_UP runs
     * the tap logic, closing the tab on a close-zone hit and otherwise switching to it. Every
     * event then goes to gestureDetector, and returning true keeps the label receiving the rest of
     * the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedTabId = view.getId();
        try {

            webViewHolder.clearDisappearingChildren();
            onCloseButton = false;
            touchX = (int) event.getX();

            touchY = (int) event.getY();
            drawingRect = new Rect();
            view.getDrawingRect(drawingRect);
            currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

            // The first test is implied by the second, so this branch runs on ACTION_UP only.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {

                // Same zone as switchTab but measured against the touched label: for a 285 px
                // label with a 48 px close icon and 25 px right padding, x from 197 to 275 counts
                // as a close hit.
                if (touchX >= drawingRect.right - closeIconBounds.width()
                        - view.getPaddingRight() - 15
                        && touchX <= drawingRect.right - view.getPaddingRight()
                        + 15
                        && touchY >= view.getPaddingTop() - 5
                        && touchY <= view.getHeight()
                        - view.getPaddingBottom() + 5) {
                    onCloseButton = true;
                }

                if (touchedTabId == currentTabIndex) {
                    if (onCloseButton) {
                        hideTab(touchedTabId);
                        urlBarLayout.bringToFront();
                    }

                } else if (touchedTabId != currentTabIndex) {

                    if (onCloseButton) {
                        hideTab(touchedTabId);
                    } else {

                        if (sdkVersion < 16) {
                            currentTabText.setBackgroundDrawable(inactiveTabDrawable);
                        } else if (sdkVersion > 15) {

                            currentTabText.setBackgroundDrawable(inactiveTabDrawable);

                        }
                        currentTabText.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);

                        // Outside full screen the views are swapped here without the cross-fade
                        // that switchTab uses.
                        if (!fullScreen) {
                            webViewHolder.addView(webViews[touchedTabId]);
                            webViewHolder.removeView(currentWebView);
                            urlBarLayout.bringToFront();
                        } else if (sdkVersion >= 12) {
                            webViews[touchedTabId].setAlpha(0);
                            webViewHolder.addView(webViews[touchedTabId]);
                            try {
                                webViews[touchedTabId].animate().alpha(1).setDuration(250);
                            } catch (NullPointerException ignored) {
                            }

                            webViewHolder.removeView(currentWebView);
                            urlBarLayout.bringToFront();
                        } else {
                            webViewHolder.removeView(currentWebView);
                            webViewHolder.addView(webViews[touchedTabId]);
                        }
                        urlBarLayout.bringToFront();

                        // The current slot, view and label change before the URL bar, progress and
                        // home grid are refreshed from them.
                        currentTabIndex = touchedTabId;
                        currentWebView = webViews[touchedTabId];
                        currentTabText = tabTextViews[touchedTabId];

                        setUrlText(tabUrlsAndTitles[currentTabIndex][0]);
                        urlEditText.setPadding(urlPadding, 0, urlPadding, 0);

                        if (sdkVersion < 16) {
                            currentTabText.setBackgroundDrawable(activeTabDrawable);
                        } else if (sdkVersion > 15) {

                            currentTabText.setBackgroundDrawable(activeTabDrawable);

                        }

                        updateProgress(currentTabIndex, currentWebView.getProgress());

                        tabScrollView.smoothScrollTo(currentTabText.getLeft(), 0);
                        currentWebView.invalidate();
                        if (currentWebView.getUrl().equals(homeAssetUrl)) {

                            homePageLayout.setVisibility(View.VISIBLE);
                            webViewHolder.setVisibility(View.GONE);

                        } else {
                            homePageLayout.setVisibility(View.GONE);
                            webViewHolder.setVisibility(View.VISIBLE);
                        }

                        if (reloadOnHome
                                && currentWebView.getUrl().equals(homeAssetUrl)) {
                            currentWebView.reload();
                        }
                    }
                }

            }
            urlBarLayout.bringToFront();
            // The touched label's padding is reset on every event.
            view.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Lightning Error", "Well we dun messed up");
        }
        // Reached even after a caught exception, so the gesture detector sees every event.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Returns false, leaving touches that reach the activity itself unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * True when the newest history row has a URL other than the text "null"; it depends on
     * loadHistory returning an array.
     */
    public boolean hasHistory() {

        String[][] result = loadHistory(appContext);

        return result[0][0] != null && !result[0][0].equals("null");

    }

    /**
     * Creates the grid adapter and its three empty lists, seeds the default items on first run,
     * applies a pending reset, and refreshes the app's files under DeviceInfo.storageDir.
     */
    public void initHomePageData() {
        homePageAdapter = new HomePageAdapter(this, isSmallScreen);
        homePageImageUrls = new ArrayList<>();
        homePageItemName = new ArrayList<>();
        homePageUrls = new ArrayList<>();
        if (Utils.isFirstRun()) {
            addDefaultHomeItems();
            Utils.setFirstRun(false);
        }
        if (Utils.needsHomePageReset()) {
            resetHomePageItems();
            Utils.setHomePageReset(false);
        }
        setupDefaultAssets(DeviceInfo.storageDir + "/sangstudio");
    }

    /**
     * Replaces the first grid item with the first default entry in all three lists; the grid must
     * already hold at least one item.
     */
    public void resetHomePageItems() {
        Utils.loadHomePageNames(homePageItemName);
        homePageItemName.set(0, "Google");
        Utils.saveHomePageNames(homePageItemName);

        Utils.loadHomePageImages(homePageImageUrls);
        homePageImageUrls.set(0, "file:///android_asset/google.png");
        Utils.saveHomePageImages(homePageImageUrls);

        Utils.loadHomePageUrls(homePageUrls);
        homePageUrls.set(0, "http://www.google.com");
        Utils.saveHomePageUrls(homePageUrls);

        Utils.loadHomePageNames(homePageItemName);
        for (int i = 0; i < homePageItemName.size(); i++) {

        }

    }

    /**
     * Appends the four default items in the same order to each list, so index i names the same
     * site in all three.
     */
    public void addDefaultHomeItems() {
        Utils.loadHomePageNames(homePageItemName);
        homePageItemName.add("Google");
        homePageItemName.add("Facebook");
        homePageItemName.add("Twitter");
        homePageItemName.add("Amazon");
        Utils.saveHomePageNames(homePageItemName);

        Utils.loadHomePageImages(homePageImageUrls);

        homePageImageUrls.add("file:///android_asset/google.png");
        homePageImageUrls.add("file:///android_asset/facebook.png");
        homePageImageUrls.add("file:///android_asset/twitter.png");
        homePageImageUrls.add("file:///android_asset/amazom.png");
        Utils.saveHomePageImages(homePageImageUrls);

        Utils.loadHomePageUrls(homePageUrls);
        homePageUrls.add("https://www.google.com");
        homePageUrls.add("https://www.facebook.com");
        homePageUrls.add("https://twitter.com");
        homePageUrls.add("https://www.amazon.com");
        Utils.saveHomePageUrls(homePageUrls);
    }

    /**
     * Asks AdManager to preload an interstitial.
     */
    public void loadInterstitialAd() {
        AdManager.getInstance().preloadAd(this, false);
    }

    public boolean isAdReady() {
        return AdManager.getInstance().isAdReady();
    }

    /**
     * Opens the history and bookmark panel as a left-side popup over a dimmed window. It builds
     * one list per source plus a no-data view for each, binds a BookmarkAdapter to each list, and
     * attaches the click, edit and delete listeners that work on these lists.
     */
    public void showHistoryBookmarkPopup() {
        // Window alpha 0.3 with FLAG_DIM_BEHIND dims the screen behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        View popupLayout;
        if (Utils.isNightMode()) {
            popupLayout = LayoutInflater.from(appContext).inflate(
                    R.layout.history_bookmark_popwindow_night, null);
        } else {
            popupLayout = LayoutInflater.from(appContext).inflate(
                    R.layout.history_bookmark_popwindow, null);
        }
        viewPager = (MyViewPager) popupLayout.findViewById(R.id.viewpage);
        viewPager.setScrollable(true);
        // Page order matters to the listeners: 0 is the history list, 1 the bookmark list, 2 and 3
        // the no-data views.
        viewPagerPages = new ArrayList<>();

        View bookmarkList;
        View historyList;
        ListView historyListView;
        ListView bookmarkListView;

        if (Utils.isNightMode()) {
            historyList = getLayoutInflater().inflate(
                    R.layout.viewpager_list_night, null);
            bookmarkList = getLayoutInflater().inflate(
                    R.layout.viewpager_list_night, null);

        } else {
            historyList = getLayoutInflater().inflate(R.layout.viewpager_list,
                    null);
            bookmarkList = getLayoutInflater().inflate(R.layout.viewpager_list,
                    null);
        }
        historyListView = (ListView) historyList.findViewById(R.id.myList);
        bookmarkListView = (ListView) bookmarkList.findViewById(R.id.myList);

        if (Utils.isNightMode()) {
            noDataHistoryView = getLayoutInflater().inflate(
                    R.layout.no_data_history_night, null);
            noDataBookmarkView = getLayoutInflater().inflate(
                    R.layout.no_data_bookmarks_night, null);
        } else {
            noDataHistoryView = getLayoutInflater().inflate(
                    R.layout.no_data_history, null);
            noDataBookmarkView = getLayoutInflater().inflate(
                    R.layout.no_data_bookmarks, null);
        }

        historyTab = (RelativeLayout) popupLayout.findViewById(R.id.history_tab);
        bookmarkTab = (RelativeLayout) popupLayout.findViewById(R.id.bookmark_tab);
        final TextView title_text = (TextView) popupLayout
                .findViewById(R.id.title_text);
        historyTab.setEnabled(true);
        bookmarkTab.setEnabled(true);
        historyTab.setOnClickListener(new HistoryTabClickListener(this, title_text));

        bookmarkTab.setOnClickListener(new BookmarkTabClickListener(this, title_text));
        titleOkText = (TextView) popupLayout.findViewById(R.id.title_ok);

        List listHistory = new ArrayList<>();

        List listBookmark = new ArrayList<>();

        // Rows are read once here; the delete listener receives this same array.
        String[][] allHistory = loadHistory(this);

        for (int i = 0; i < allHistory.length; i++) {
            if (allHistory[i][0] != null) {
                String[][] row = (String[][]) Array
                        .newInstance(String.class, 1, 3);
                // History rows store the title first and the URL second, the reverse of
                // loadHistory, matching the bookmark rows so one adapter type serves both lists.
                row[0][0] = allHistory[i][1];
                row[0][1] = allHistory[i][0];
                listHistory.add(row);

            }
        }
        // Bookmarks are reloaded from the files first; each non-null title becomes a row.
        loadBookmarkFiles(this);
        for (int i = 0; i < bookmarkTitles.length; i++) {
            if (bookmarkTitles[i] != null) {
                String[][] row = (String[][]) Array
                        .newInstance(String.class, 1, 3);
                row[0][0] = bookmarkTitles[i];
                row[0][1] = bookmarkUrls[i];

                listBookmark.add(row);

            }
        }
        BookmarkAdapter historyAdapter = new BookmarkAdapter(this, listHistory,
                getResources().getDrawable(R.drawable.earth));

        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, listBookmark,
                getResources().getDrawable(R.drawable.earth));

        historyListView.setAdapter(historyAdapter);
        bookmarkListView.setAdapter(bookmarkAdapter);
        viewPagerPages.add(historyListView);
        viewPagerPages.add(bookmarkListView);

        viewPagerPages.add(noDataHistoryView);
        viewPagerPages.add(noDataBookmarkView);
        pagerAdapter = new HistoryPagerAdapter(viewPagerPages);
        viewPager.setAdapter(pagerAdapter);
        // The panel opens on page 1, the bookmark list.
        viewPager.setCurrentItem(1);

        final ImageView backImage = (ImageView) popupLayout
                .findViewById(R.id.title_back);
        final TextView titleText = (TextView) findViewById(R.id.title_text);
        final TextView deleteText = (TextView) popupLayout
                .findViewById(R.id.history_bookmark_bottom_delete);
        final TextView deleteAllText = (TextView) popupLayout
                .findViewById(R.id.history_bookmark_bottom_delete_all);

        deleteText.setVisibility(View.GONE);
        deleteAllText.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new HistoryPageChangeListener(this, title_text,
                deleteText, deleteAllText));

        // The popup is five sixths of the screen wide in portrait and five ninths in landscape:
        // 1080 px gives 900 px, and 1920 px gives 1066 px.
        if (width < height) {
            popupWindow = new PopupWindow(popupLayout, width * 5 / 6,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popupWindow = new PopupWindow(popupLayout, width * 5 / 9,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFadeleft);
        popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);
        popupWindow
                .setOnDismissListener(new PopupDismissListener(this));
        backImage.setOnClickListener(new PopupBackClickListener(this));

        historyListView
                .setOnItemClickListener(new HistoryItemClickListener(this, historyAdapter, listHistory));
        historyListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this,
                historyAdapter, deleteText, deleteAllText));
        bookmarkListView
                .setOnItemClickListener(new BookmarkItemClickListener(this, bookmarkAdapter,
                        listBookmark));

        bookmarkListView
                .setOnItemLongClickListener(new BookmarkItemLongClickListener(this,
                        bookmarkAdapter, deleteText, deleteAllText));

        titleOkText.setOnClickListener(new EditDoneClickListener(this, historyAdapter, deleteText,
                deleteAllText, bookmarkAdapter));

        deleteText.setOnClickListener(new DeleteClickListener(this, historyAdapter, bookmarkAdapter,
                listHistory, allHistory, listBookmark, deleteText, deleteAllText));
        deleteAllText
                .setOnClickListener(new DeleteAllClickListener(this, listHistory, historyAdapter, bookmarkAdapter));

        // An empty list gets the no-data background image for the current theme.
        if (listHistory.size() == 0) {
            if (Utils.isNightMode()) {
                historyListView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.no_data_history_night));
                pagerAdapter.notifyDataSetChanged();
            } else {
                historyListView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.no_data_history));
                pagerAdapter.notifyDataSetChanged();
            }
        }
        if (listBookmark.size() == 0) {
            if (Utils.isNightMode()) {
                bookmarkListView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.no_data_bookmarks_night));
                pagerAdapter.notifyDataSetChanged();
            } else {
                bookmarkListView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.no_data_bookmarks));
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the engine index from Utils to the search URL prefix used by loadUrlOrSearch; indexes 0
     * to 7 each have a prefix, and any other value keeps the previous one.
     */
    public void updateSearchEngine() {

        switch (Utils.getSearchEngine()) {
            case 0:
                searchUrlPrefix = "https://www.google.com/search?q=";
                break;
            case 1:
                searchUrlPrefix = "http://www.bing.com/search?q=";
                break;
            case 2:
                searchUrlPrefix = "http://search.yahoo.com/search?p=";
                break;
            case 3:
                searchUrlPrefix = "https://startpage.com/do/m/mobilesearch?language=english&query=";
                break;
            case 4:
                searchUrlPrefix = "https://duckduckgo.com/?q=";
                break;
            case 5:
                searchUrlPrefix = "http://www.baidu.com/s?wd=";
                break;
            case 6:
                searchUrlPrefix = "http://yandex.ru/yandsearch?lr=21411&text=";
                break;
            case 7:
                searchUrlPrefix = "https://duckduckgo.com/lite/?q=";
                break;
            default:
                break;
        }

    }

    public void showBookmarkPanel() {
        new BookmarkPanel(instance, rootView).show();
    }

    /**
     * Current page URL, or an empty string when no tab exists; it can still be null while the web
     * view has no page.
     */
    public String getUrl() {
        return currentWebView != null ? currentWebView.getUrl() : "";

    }

    /**
     * Collects links from the current page: only an http or https page is passed to LinkExtractor,
     * which fills foundLinks and sends one message per page to ExtractionCallback. With no usable
     * page the progress is dismissed and the link dialog opens empty.
     */
    private void startLinkExtraction() {
        extractionState = 2;
        ExtractionProgress.show(this, false);
        processedCount = 0;
        foundLinks.clear();
        pageUrls.clear();
        currentPageUrl = getUrl();
        // startsWith("http") also accepts https.
        if (currentPageUrl != null && currentPageUrl.startsWith("http")) {
            pageUrls.add(currentPageUrl);
        }
        int size = pageUrls.size();
        System.out.println("countProcessExtractURL:urlPages: " + size);
        if (size > 0) {
            // pageUrls holds at most the current page, so total is 1 and the first message
            // completes the extraction.
            Handler handler = new Handler(new ExtractionCallback(size));
            for (int i = 0; i < pageUrls.size(); i++) {
                LinkExtractor.extract(pageUrls.get(i), foundLinks, handler);
            }
        } else {
            ExtractionProgress.dismiss();
            showFileDownloadDialog();
        }
    }

    /**
     * Opens the link-list dialog unless one is already showing, copies foundLinks into
     * filteredLinks and lets UrlListLoadTask trim them off the main thread before the list is
     * filled.
     */
    private void showFileDownloadDialog() {
        if (!isDialogShowing) {
            isDialogShowing = true;
            try {
                final Dialog dialog = new AppCompatDialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.file_download_dialog);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                dialog.show();
                ListView options_list = (ListView) dialog.findViewById(R.id.lvFile);
                ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
                options_list.setOnItemClickListener(new VideoItemClickListener(dialog));

                btnClose.setOnClickListener(new DismissClickListener(dialog));
                // Working on a copy lets the task remove entries without changing the extraction
                // result.
                filteredLinks = new ArrayList<>(foundLinks);
                new UrlListLoadTask(options_list).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Trims filteredLinks in the background, then shows the result in the dialog's list with a
     * toast when nothing is left.
     */
    class UrlListLoadTask extends AsyncTask<Void, Void, Void> {

        final ListView listView;

        UrlListLoadTask(ListView lv) {
            listView = lv;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < filteredLinks.size(); i++) {
                String url = filteredLinks.get(i);
                System.out.println("fileExt: url: " + url);
                if (!url.startsWith("http")) {
                    filteredLinks.remove(i);
                    i--;
                }
            }
            // Duplicates are dropped through a HashSet, which also loses the original order.
            Collection<String> hashSet = new HashSet<>();
            hashSet.addAll(filteredLinks);
            filteredLinks.clear();
            filteredLinks.addAll(hashSet);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // The adapter gets an array snapshot of the trimmed list.
            LinkListAdapter adapter = new LinkListAdapter(MainActivity.this, new ArrayList<>(filteredLinks).toArray());
            listView.setAdapter(adapter);
            if (adapter.getCount() == 0) {
                Toast.makeText(MainActivity.this, getString(R.string.no_link_to_download), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Closes the link dialog and clears both link lists, so the next extraction starts empty and
     * can open a dialog again.
     */
    class DismissClickListener implements View.OnClickListener {

        final Dialog dialog;

        DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            foundLinks.clear();
            filteredLinks.clear();
            isDialogShowing = false;
        }
    }

    /**
     * Opens the download options for the tapped link with a file name guessed from its URL, then
     * closes the dialog and clears the lists.
     */
    class VideoItemClickListener implements AdapterView.OnItemClickListener {

        final Dialog dialog;

        VideoItemClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String url = (String) parent.getItemAtPosition(position);

            VideoFileUrlOption.showOption(MainActivity.this, url, URLUtil.guessFileName(url, null, null));

            dialog.dismiss();
            foundLinks.clear();
            filteredLinks.clear();
            isDialogShowing = false;
        }
    }

    /**
     * Counts one finished page per message. When the count reaches total it cancels LinkExtractor,
     * dismisses the progress and acts on the number of links: several open the list dialog, one
     * goes straight to the download options, none shows a toast.
     */
    class ExtractionCallback implements Handler.Callback {

        final int total;

        ExtractionCallback(int total) {
            this.total = total;
        }

        @Override
        public boolean handleMessage(Message message) {
            processedCount++;
            if (total > 0) {
                // Percent of pages done: with 3 pages, 33, 66 and 100 after successive messages.
                ExtractionProgress.setProgress(processedCount * 100 / total);
            }
            System.out.println("countProcessExtractURL: " + processedCount);
            if (processedCount >= total) {
                LinkExtractor.cancel();
                ExtractionProgress.dismiss();
                if (foundLinks.size() > 1) {
                    showFileDownloadDialog();
                } else if (foundLinks.size() == 1) {
                    String url = foundLinks.get(0);
                    VideoFileUrlOption.showOption(MainActivity.this, url,
                            URLUtil.guessFileName(url, null, null));
                } else if (foundLinks.size() == 0) {
                    Toast.makeText(MainActivity.this, getString(R.string.no_link_to_download), Toast.LENGTH_SHORT).show();
                }
                extractionState = 0;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

    /**
     * On each touch of a web view, hides the video bar when the shown page is on one particular
     * video site and otherwise starts the URL inspection timer of that view's parser.
     */
    static class VideoParseTouchListener implements View.OnTouchListener {
        int mLocationY = 0;
        int mY = 0;
        int mX = 0;
        int mAction = 0;
        MyWebViewClient myWebViewClient;

        VideoParseTouchListener(MyWebViewClient webViewClient) {
            myWebViewClient = webViewClient;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            try {
                WebVideoUriParser webVideoUriParser = myWebViewClient.webVideoUriParser;
                if (MainActivity.currentWebView.getUrl().contains("youtube.com")) {
                    MainActivity.instance.videoGrabbingBottomLayout.setVisibility(View.GONE);
                } else {
                    webVideoUriParser.startWebUrlInspectionTimer();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            // Returns false so the web view still handles every touch itself.
            return false;
        }
    }

    /**
     * Shares the app's promotion text and store link through the system chooser; the drawer posts
     * it with runOnUiThread.
     */
    static class ShareAppRunnable implements Runnable {

        final Activity activity;

        ShareAppRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Intent iShare = new Intent(Intent.ACTION_SEND);
            iShare.setType("text/plain");
            iShare.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.subject));
            iShare.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.message)
                    + " " + activity.getString(R.string.gplay_web_url));
            activity.startActivity(Intent.createChooser(iShare,
                    activity.getString(R.string.share_via)));
        }
    }
}
