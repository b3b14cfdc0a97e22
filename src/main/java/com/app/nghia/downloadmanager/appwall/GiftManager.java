/*
 * Keeps the process-wide gift list and everything derived from it: the banner pool, pending gifts,
 * clicked and rewarded package names, and the current full-screen item. init must run first, since
 * it sets the context, config and URLs read elsewhere, then loads the stored list and either
 * starts a reload or refreshes states. Reloads go startLoad, then an AppWallLoader thread, then
 * LoaderResultTask on the main thread, then applyGiftData, which rebuilds the lists, refreshes
 * states and tells listeners. Refreshes and package broadcasts update each gift's flags and end
 * with a broadcast of the new-gift count.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.app.nghia.downloadmanager.appwall.image.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GiftManager {

    /**
     * Kept in loaded order; index 0 is the only gift from which getCurrentGift builds an item and
     * the only one getNextGift checks.
     */
    public final List<Gift> gifts = new ArrayList<Gift>();
    /**
     * The gifts no banner shows right now. A banner takes out the gift it shows and gives it back
     * with releaseGift, so two banners never show the same gift. Refilled whenever gifts is.
     */
    public final List<Gift> bannerGifts = new ArrayList<Gift>();
    /**
     * Untyped list of Gift holding queued gifts that were not installed when they were added or
     * when the list was last rebuilt.
     */
    public final List pendingGifts = new ArrayList();

    /**
     * Package names the user clicked, persisted ampersand-joined in AppWallPrefs; each gift's
     * clicked flag is derived from this list.
     */
    public final List<String> clickedPackages = new ArrayList<String>();
    /**
     * Packages already counted as clicked and then installed, persisted so each is counted once.
     */
    public final List<String> rewardedPackages = new ArrayList<String>();
    public final List<AppWallCallback> listeners = new ArrayList<AppWallCallback>();

    public PackageChangeReceiver packageReceiver;

    public Context context;
    public GiftItem currentGift;

    public AppWallConfig config;
    public boolean reportEnabled;
    public boolean loading;
    public AppWallUrl urls;

    public static final GiftManager instance = new GiftManager();
    /**
     * A second callback type, fed only by the dispatch lifecycle methods below.
     */
    public final List<com.app.nghia.downloadmanager.appwall.animation.AppWallCallback> lifecycleListeners =
            new ArrayList<com.app.nghia.downloadmanager.appwall.animation.AppWallCallback>();

    public static final GiftManager getInstance() {
        return instance;
    }

    /**
     * Adds callback.
     */
    public void register(AppWallCallback callback) {
        // Duplicate registrations are ignored, so each callback hears each event once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Removes callback.
     */
    public void removeListener(AppWallCallback callback) {
        listeners.remove(callback);
    }

    /**
     * Needs init to have run, because context is dereferenced for the broadcast; the intent is
     * limited to this app's package and carries the count as a string.
     */
    public void notifyLoadStart() {
        for (AppWallCallback callback : listeners) {
            if (callback != null) {
                callback.onLoadStart();
            }
        }
        Intent intent = new Intent("popularize.newnum");
        intent.setPackage(context.getPackageName());
        intent.putExtra("newnum", String.valueOf(countNewGifts()));
        context.sendBroadcast(intent);
    }

    public void notifyChanged() {
        for (AppWallCallback callback : listeners) {
            if (callback != null) {
                callback.onLoadEnd();
            }
        }
        Intent intent = new Intent("popularize.newnum");
        intent.setPackage(context.getPackageName());
        intent.putExtra("newnum", String.valueOf(countNewGifts()));
        context.sendBroadcast(intent);
    }

    public void init(Context context, AppWallConfig config) {
        // Runs once: a set context marks the manager as initialised, and later calls change
        // nothing, including the config they pass.
        if (this.context == null) {
            if (config != null) {
                this.config = config;
            } else {
                // A null config falls back to the defaults: disabled, batch size 4, network check
                // on, seven-day cache.
                this.config = new AppWallConfig();
            }
            this.context = context;
            this.reportEnabled = this.config.isReportEnabled();
            File cacheDir = context.getExternalCacheDir();
            // getExternalCacheDir can return null when external storage is unavailable, so the
            // app-specific path is built by hand.
            if (cacheDir == null) {
                cacheDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + "/Android/data/" + context.getPackageName() + "/cache/");
            }

            AppWallUtils.cacheDirPath = cacheDir.getAbsolutePath() + "/gift/";
            this.urls = AppWallUtils.loadAppWallConfig(context);
            // Prefs are initialised before the first read below.
            AppWallPrefs.getInstance().init(context);

            String giftData = AppWallPrefs.getInstance().getAppWallData();
            gifts.clear();
            gifts.addAll(AppWallUtils.loadPackageList(urls, giftData));
            bannerGifts.addAll(gifts);
            clickedPackages.addAll(AppWallUtils.splitToList(AppWallPrefs.getInstance().getClickedPackageNames()));
            rewardedPackages.addAll(AppWallUtils.splitToList(AppWallPrefs.getInstance().getUpdatePackageNames()));
            // Either starts a background load or refreshes clicked and installed states right
            // away; in the second case the pending list below is filtered with fresh installed
            // flags.
            refreshIfExpired();

            pendingGifts.clear();
            for (Gift gift : this.gifts) {
                if (!gift.isInstalled() && gift.isQueued()) {
                    pendingGifts.add(gift);
                }
            }
            registerPackageReceiver();
        }
    }

    /**
     * Adds the gift to the pending list unless it is installed or already pending.
     */
    public void addPendingGift(Gift gift) {
        if (gift != null) {
            // contains uses Gift.equals, so a second gift with the same package name is not added.
            if (!pendingGifts.contains(gift) && !gift.isInstalled()) {
                gift.setQueued(true);
                pendingGifts.add(gift);
            }
        }
    }

    /**
     * Gets the current gift item, creating one for the first gift when needed.
     */
    public GiftItem getCurrentGift() {
        // Null comes back when the network check is on and no network is active, the list is
        // empty, every gift is installed, or a new item is needed and the first gift is installed;
        // with A installed and B not and no current item, allInstalled is false but A is first, so
        // the result is still null.
        if (config.isCheckNetwork() && !isNetworkAvailable(context)) {
            return null;
        }

        if (gifts.isEmpty()) {
            return null; // no data available from remote
        }

        boolean allInstalled = true;
        for (Gift gift : gifts) {
            if (!gift.isInstalled()) {
                allInstalled = false;
                break;
            }
        }
        if (allInstalled) {
            return null; // all installed.
        }

        // skip installed gift
        if (currentGift == null || currentGift.isClaimed()) {
            // A claimed item is replaced by a new unclaimed item for gifts.get(0), which may be
            // the same gift again.
            Gift firstGift = gifts.get(0);
            if (firstGift.isInstalled()) {
                return null;
            } else {
                currentGift = new GiftItem(firstGift);
            }
        } else {
            // An unclaimed item is kept across calls; only its cached-picture flag is rechecked.
            currentGift.checkAvailable();
        }

        return currentGift;
    }

    /**
     * Counts the gifts that are neither clicked nor installed, or returns a default count if there are no gifts.
     */
    public int countNewGifts() {
        int count = 0;
        // An empty list reports 7 rather than 0; otherwise three gifts, one clicked, one installed
        // and one neither, give 1.
        if (gifts.isEmpty()) {
            count = 7;
        } else {
            for (Gift gift : gifts) {
                if (!gift.isClicked() && !gift.isInstalled()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The gift of the current gift item, which stays the same until it is claimed.
     */
    public Gift getFeaturedGift() {
        GiftItem item = getCurrentGift();
        return item != null ? item.getGift() : null;
    }

    /**
     * The banners' pool, from which the gifts hidden now are taken out.
     */
    public List<Gift> getGifts() {
        // Callers get the live pool rather than a copy, so a gift they remove stays out until
        // releaseGift returns it.
        for (Gift gift : gifts) {
            if (gift.isHidden()) {
                bannerGifts.remove(gift);
            }
        }
        return bannerGifts;
    }

    /**
     * Gives a gift taken out by a banner back, at the end, unless it left the gift list meanwhile.
     */
    public void releaseGift(Gift gift) {
        if (gift != null && gifts.contains(gift) && !bannerGifts.contains(gift)) {
            bannerGifts.add(gift);
        }
    }

    /**
     * Gets the first item of gift list without filtering.
     */
    public Gift getFirstGift() {
        return gifts.isEmpty() ? null : gifts.get(0);
    }

    public List getPendingGifts() {
        return pendingGifts;
    }

    public void refreshGifts() {
        // Set when a gift first becomes both clicked and installed, so rewardedPackages is written
        // back only when it grew.
        boolean hasNewClicks = false;
        PackageManager packageManager = context.getPackageManager();

        for (Gift gift : gifts) {
            boolean isClicked = clickedPackages.contains(gift.getPackageName());
            gift.setClicked(isClicked);

            // Installed state comes from the PackageManager, not from clickedPackages.
            boolean nowInstalled = AppWallUtils.isPackageInstalled(packageManager, gift.getPackageName());
            gift.setInstalled(nowInstalled);

            // Counts come from prefs, so values stored by setClickCount or addClickedPackage
            // survive a refresh.
            int clicks = AppWallPrefs.getInstance().getGiftCount(gift.getPackageName());
            gift.setClickCount(clicks);

            if (gift.isClicked() && gift.isInstalled()) {
                if (!rewardedPackages.contains(gift.getPackageName())) {
                    rewardedPackages.add(gift.getPackageName());
                    hasNewClicks = true;
                    String position = String.valueOf(gift.getPosition() + 1);
                    Map<String, String> event = new HashMap<String, String>();
                    event.put("Appinstall", gift.getTitle());
                    event.put("ListArray", position);
                }
            }
        }

        if (hasNewClicks) {
            AppWallPrefs.getInstance().setUpdatePackageNames(AppWallUtils.joinWithAmpersand(rewardedPackages));
        }

        // Listeners are told and the count is broadcast even when nothing changed.
        notifyChanged();
    }

    public int getLimit() {
        return this.config.getLimit();
    }

    public int getBatchSize() {
        return this.config.getBatchSize();
    }

    public void setClickCount(Gift gift, int clickCount) {
        gift.setClickCount(clickCount);
        AppWallPrefs.getInstance().setGiftCount(gift.getPackageName(), clickCount);
    }

    public void clearCurrentGift() {
        this.currentGift = null;
    }

    /**
     * Requests a reload if there are no gifts or the cached data is expired, otherwise refreshes the gift states.
     */
    public void refreshIfExpired() {
        // Does nothing at all while a load is running, not even a state refresh.
        if (!loading) {
            // Expired once more than cacheDuration has passed; with the default seven days, an
            // update 8 days ago (691,200,000 ms) exceeds 604,800,000 ms and triggers a load.
            boolean isExpired = System.currentTimeMillis()
                    - AppWallPrefs.getInstance().getLastAppWallUpdate() > config.getCacheDuration();
            if (gifts.isEmpty() || isExpired) {
                startLoad();
            } else {
                refreshGifts();
            }
        }
    }

    /**
     * Requests a reload if the last update was not today, otherwise refreshes the gift states.
     */
    public void refreshIfNewDay() {
        if (!loading) {
            long lastUpdate = AppWallPrefs.getInstance().getLastAppWallUpdate();
            boolean isNewDay = true;
            // A last update of zero or less always counts as a new day.
            if (lastUpdate > 0) {
                isNewDay = false;
                // Days are compared as yyyy-MM-dd strings in the default time zone, so 23:59 and
                // 00:01 the next morning differ and load, while 00:01 and 23:59 of one day do not.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"
                        , Locale.getDefault());
                String currentDay = format.format(new Date(System.currentTimeMillis()));
                String lastUpdateDay = format.format(new Date(lastUpdate));
                if (!currentDay.equals(lastUpdateDay)) {
                    isNewDay = true;
                }
            }

            if (isNewDay) {
                startLoad();
            } else {
                refreshGifts();
            }
        }
    }

    public List<Gift> getVisibleGifts() {
        List<Gift> items = new ArrayList<Gift>();
        for (Gift gift : this.gifts) {
            if (!gift.isInstalled()) {
                items.add(gift);
            }
        }
        return items;
    }

    /**
     * Notifies listeners, then loads the gift list on the loader's own thread.
     */
    public void startLoad() {
        // The loader sets loading itself once its thread runs, so the flag is not yet true when
        // this returns.
        notifyLoadStart();
        new AppWallLoader(this).start();
    }

    public void refreshIfAllowed() {
        if (this.config.isRefreshOnDemand()) {
            startLoad();
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean hasGifts() {
        return !gifts.isEmpty();
    }

    public Gift getNextGift() {
        // Only index 0 is examined: it is returned when the config is enabled and it is neither
        // clicked nor installed, otherwise null even if later gifts would qualify.
        if (!gifts.isEmpty() && this.config.isEnabled()) {
            for (int i=0; i < 1; i++) {
                final Gift gift = gifts.get(i);
                if (!gift.isClicked() && !gift.isInstalled()) {
                    return gift;
                }
            }
        }
        return null;
    }

    public boolean registerPackageReceiver() {
        // Returns false and registers nothing while a receiver is active;
        // unregisterPackageReceiver clears the field so a later call can register again.
        if (packageReceiver != null) {
            return false;
        }
        packageReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // Package added and removed broadcasts carry package: URIs, so the filter needs this data
        // scheme to match them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        context.registerReceiver(packageReceiver, filter);
        return true;
    }

    public void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    public void selectGift(String iconPath) {
        Gift gift = null;
        for (Gift item : gifts) {
            // A null iconPath throws NullPointerException here; no match leaves gift null, which
            // addPendingGift ignores.
            if (iconPath.equals(item.getIconPath())) {
                gift = item;
                break;
            }
        }

        addPendingGift(gift);
    }

    public void setGiftInstalled(String packageName, boolean installed) {
        // Every gift with this package name is updated, not just the first, and a gift with a null
        // package name throws; an uninstalled gift is offered back to the banner pool, while
        // installed ones leave it on the next getGifts.
        for (Gift giftEntity : gifts) {
            if (giftEntity.getPackageName().equals(packageName)) {
                giftEntity.setInstalled(installed);
                if (!installed) {
                    releaseGift(giftEntity);
                }
            }
        }
    }

    /**
     * Takes the package: data string of a package added or removed broadcast.
     */
    public void onPackageChanged(String dataString, boolean added) {
        // For example "package:a.b.c" yields "a.b.c"; added marks it installed, removed marks it
        // not.
        setGiftInstalled(Uri.parse(dataString).getSchemeSpecificPart(), added);
        notifyChanged();
    }

    public void reportGiftShown(GiftItem giftItem) {
        if (reportEnabled) {
            ImageLoader.prefetch(giftItem);
        }
    }

    public void applyGiftData(String giftData) {
        // Null means the loader got nothing or nothing new: lists and stored data stay as they
        // are, listeners get false, and the count is still broadcast.
        if (giftData != null) {
            gifts.clear();
            gifts.addAll(AppWallUtils.loadPackageList(urls, giftData));
            bannerGifts.clear();
            bannerGifts.addAll(gifts);
            for (Gift gift : gifts) {
                ImageLoader.display(null, gift.getIconPath());
            }
            // Only the first gift is reported, and only if reportEnabled was true at init.
            Iterator<Gift> iterator = gifts.iterator();
            if (iterator.hasNext()) {
                reportGiftShown(new GiftItem(iterator.next()));
            }

            // States are refreshed before the pending list is rebuilt, so it is filtered with
            // current installed flags; refreshGifts also fires onLoadEnd before onGiftsUpdated.
            refreshGifts();

            pendingGifts.clear();
            for (Gift gift : this.gifts) {
                if (!gift.isInstalled() && gift.isQueued()) {
                    pendingGifts.add(gift);
                }
            }

            // Stored last; AppWallLoader compares the next fetch with this string to decide
            // whether anything changed.
            AppWallPrefs.getInstance().setAppWallData(giftData);
        }

        boolean hasUpdated = giftData != null;
        for (AppWallCallback appWallCallback : listeners) {
            if (appWallCallback != null) {
                appWallCallback.onGiftsUpdated(hasUpdated);
            }
        }

        Intent intent = new Intent("popularize.newnum");
        intent.setPackage(context.getPackageName());
        intent.putExtra("newnum", String.valueOf(countNewGifts()));
        context.sendBroadcast(intent);
    }

    public void addClickedPackage(String packageName) {
        // Runs on every call, duplicates included, setting the stored count to the batch size (4
        // by default); only a new package name is persisted and triggers a refresh.
        AppWallPrefs.getInstance().setGiftCount(packageName, config.getBatchSize());
        if (!clickedPackages.contains(packageName)) {
            clickedPackages.add(packageName);
            String packages = AppWallUtils.joinWithAmpersand(clickedPackages);
            AppWallPrefs.getInstance().setClickedPackageNames(packages);

            refreshGifts();
        }
    }

    /**
     * Checks whether the active network is available.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // A missing active network, like a null context, counts as unavailable.
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Lifecycle events map onto the animation callbacks: resume to onLoadStarted, pause to
     * onLoadSucceeded, stop to onLoadFailed, destroy to onLoadFinished; null entries are skipped.
     */
    public void dispatchResume() {
        for (com.app.nghia.downloadmanager.appwall.animation.AppWallCallback callback : lifecycleListeners) {
            if (callback != null) {
                callback.onLoadStarted();
            }
        }
    }

    public void dispatchPause() {
        for (com.app.nghia.downloadmanager.appwall.animation.AppWallCallback callback : lifecycleListeners) {
            if (callback != null) {
                callback.onLoadSucceeded();
            }
        }
    }

    public void dispatchStop() {
        for (com.app.nghia.downloadmanager.appwall.animation.AppWallCallback callback : lifecycleListeners) {
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }

    public void dispatchDestroy() {
        for (com.app.nghia.downloadmanager.appwall.animation.AppWallCallback callback : lifecycleListeners) {
            if (callback != null) {
                callback.onLoadFinished();
            }
        }
    }
}
