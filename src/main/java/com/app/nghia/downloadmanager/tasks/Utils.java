/*
 * Stores and reads the app's settings and small lists in the default SharedPreferences, and adds
 * helpers for downloads, theme colours, dates, sizes and bookmarks. Every preference accessor goes
 * through the static prefs field, so init must run first. A list is stored as a count key plus one
 * entry per index, and the matching load method reads it back into a caller-owned list.
 * startDownload queues a file with the system DownloadManager and appends its id to the stored id
 * list; getCompletedDownloads later reads those ids back and queries the manager for each one. The
 * style helpers turn the index from getStyle into colour or drawable resources, and most of them
 * do nothing in night mode.
 */
package com.app.nghia.downloadmanager.tasks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A helper class contains various static methods.
 */
public class Utils {

    /**
     * These key strings are written to the device as they stand, so renaming a constant's value
     * loses whatever was saved under the old key.
     */
    private static final String PREF_DATABASE_VERSION = "ijoysoft_database_version";

    private static final String PREF_SEARCH_ENGINE = "SearchEngine";
    private static final String PREF_FLASH = "Flash";
    private static final String PREF_COOKIES = "Cookies";
    private static final String PREF_PASSWORD = "PassWord";
    private static final String PREF_WINDOW = "Window";
    private static final String PREF_JAVA_ENABLED = "Java";
    private static final String PREF_CACHE = "Cache";
    private static final String PREF_NIGHT = "ijoysoft_night";
    private static final String PREF_PIC = "ijoysoft_pic";
    private static final String PREF_SCREEN = "ijoysoft_screen";
    private static final String PREF_TRACE = "ijoysoft_trace";

    private static final String PREF_HOMEPAGE_UPDATE = "UpdateHomePage-1";
    private static final String PREF_SETTING_TEXTSIZE = "TextSize";

    /**
     * Each SIZE/LIST pair stores one list: the SIZE key holds the count and each item goes under
     * the LIST prefix plus its index, for example "HomePageNamelistValue0",
     * "HomePageNamelistValue1".
     */
    private static final String PREF_HOMEPAGE_NAMES_SIZE = "HomePageNameListSize";
    private static final String PREF_HOMEPAGE_NAMES_LIST = "HomePageNamelistValue";

    private static final String PREF_HOMEPAGE_URLS_SIZE = "HomePagePathListSize";
    private static final String PREF_HOMEPAGE_URLS_LIST = "HomePagePathlistValue";

    private static final String PREF_HOMEPAGE_ICONS_SIZE = "HomePageIconListSize";
    private static final String PREF_HOMEPAGE_ICONS_LIST = "HomePageIconlistValue";

    /**
     * Holds DownloadManager ids as longs under this prefix plus index; startDownload appends to it
     * and getCompletedDownloads reads it.
     */
    private static final String PREF_DOWNLOAD_SIZE = "DownloadListSize";
    private static final String PREF_DOWNLOAD_LIST = "DownloadlistValue";

    private static final String PREF_FIRST_TIME_IN_APP = "FirstTimeInAPP";

    /**
     * Used by saveCachedList and loadCachedList with the same count-plus-index layout as the other
     * lists.
     */
    private static final String PREF_STORAGE_SIZE = "ListSize";
    private static final String PREF_STORAGE_LIST = "listValue";
    private static final String PREF_LOCATION = "location";

    private static final String PREF_STYLE_SIZE = "StyleListSize";
    private static final String PREF_STYLE_LIST = "StylelistValue";
    /**
     * Holds the style index that the style helpers switch on: 0 blue, 1 black, 2 green, 3 pink, 4
     * orange, 5 cyan, 6 no style colour.
     */
    private static final String PREF_STYLE = "ijoysoft_style";
    /**
     * Every getter and setter below reads this field, so init must run before any of
     * them is called.
     */
    public static SharedPreferences prefs;

    public static DatabaseHelper db;
    public static SQLiteDatabase sqLiteDatabase;
    public static Cursor cursor;
    public static StringBuilder stringBuilder;

    /**
     * new Handler() binds to the Looper of the thread that loads this class and throws if that
     * thread has none, so Utils must first be touched on a thread with a Looper, such as the main
     * thread.
     */
    static Handler refreshHandler = new Handler();
    static Runnable refreshRunnable = new RefreshRunnable();

    /**
     * Retrieves database version from shared preferences.
     *
     * @return current database version, or -1 if not present
     */
    public static int getDatabaseVersion() {
        // Returns -1 until setDatabaseVersion has run once.
        return prefs.getInt(PREF_DATABASE_VERSION, -1);
    }

    /**
     * Builds an intent for sending an e-mail.
     */
    public static Intent createEmailIntent(final Context context,
                                           final String address, final String subject, String body,
                                           final String cc) {
        // ACTION_SEND with the message/rfc822 type narrows the chooser to mail apps; EXTRA_EMAIL
        // and EXTRA_CC take String arrays, so the single addresses are wrapped.
        final Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{address});
        email.putExtra(android.content.Intent.EXTRA_TEXT, body);
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        email.putExtra(android.content.Intent.EXTRA_CC, new String[]{cc});
        email.setType("message/rfc822");
        return email;
    }

    /**
     * Blocking network call, so on Android it must run off the main thread. It returns null for
     * any status other than 200, and decodeStream can also return null when the body is not a
     * decodable image.
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        URL urlObject = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObject
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        }
        connection.disconnect();
        return null;
    }

    /**
     * Picks the largest unit the size strictly exceeds and rounds to two places, e.g. 1536 bytes
     * gives 1.5KB and 5,000,000 bytes gives 4.77MB. Exactly 1,048,576 bytes is not above 1 MB, so
     * it gives 1024.0KB. Sizes of 1024 bytes or less return null, so callers get null for tiny
     * files.
     */
    public static String formatFileSize(long size) {
        if (size > (1024 * 1024 * 1024)) {
            return Utils.scaleToTwoDecimals(size, (1024 * 1024 * 1024))
                    + "GB";
        } else if (size <= (1024 * 1024 * 1024) && size > (1024 * 1024)) {
            return Utils.scaleToTwoDecimals(size, (1024 * 1024))
                    + "MB";
        } else if (size <= (1024 * 1024) && size > 1024) {
            return Utils.scaleToTwoDecimals(size, 1024) + "KB";
        }
        return null;
    }

    /**
     * Saves database version in shared preferences.
     *
     * @param version current database version
     */
    public static void setDatabaseVersion(int version) {
        prefs.edit().putInt(PREF_DATABASE_VERSION, version).apply();
    }

    /**
     * getFileType matches these by substring anywhere in the name, not only at the end, and the
     * match is case-sensitive.
     */
    public static String[] appExtensions = {
            ".apk", ".app"
    };
    public static String[] videoExtensions = {".avi", ".mp4", ".mkv", ".wmv",
            ".mov", ".rm"};
    public static String[] audioExtensions = {".mp3", ".wav", ".wma", ".ogg",
            ".ape", ".acc", ".aif", ".au", ".ram", ".mmf", ".amr", ".flac"};
    public static String[] imageExtensions = {".png", ".jpg", ".gif", ".bmp",
            ".pic", ".tif"};
    public static String[] documentExtensions = {".txt", ".log", ".reg",
            ".ini", ".inf", ".doc", ".wps", ".hlp", ".html", ".pdf"};
    /**
     * Values returned by getFileType; the order of its checks decides which type wins when a name
     * matches several lists.
     */
    public static int typeDocument = 0;
    public static int typeAudio = 1;
    public static int typeVideo = 2;
    public static int typeApp = 3;
    public static int typeImage = 4;
    public static int typeOther = 5;

    /**
     * Empties all tables in the database.
     *
     * @param context for instantiation of DatabaseHelper
     */
    public static void resetDatabase(Context context) {
        // Opens a fresh helper per call and closes it straight away, so no connection stays open
        // between calls.
        DatabaseHelper db = new DatabaseHelper(context);
        db.clear();
        db.close();
    }

    /**
     * Holds the most recently built updater, even when saveHistory chose not to start it.
     */
    public static Runnable historyUpdater;

    /**
     * Runs the history update on a background thread unless the url is a local file.
     */
    public static void saveHistory(Context context, ContentResolver cr, boolean update, String url, String title) {
        // The updater is built and stored before the url check, so historyUpdater is replaced even
        // when nothing is started.
        historyUpdater = new HistoryUpdater(update, cr, url, context,
                title);

        if (url != null && !url.startsWith("file://")) {
            new Thread(historyUpdater).start();
        }
    }

    /**
     * Sets the view's background to the colour of the stored style. In night mode nothing is
     * changed, and style 6 or any index outside 0 to 5 also leaves the current background as it
     * is.
     */
    public static void applyThemeColor(Context context, View view) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_blue));
                    break;
                case 3:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_pink));
                    break;
                case 2:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_green));
                    break;
                case 4:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_orange));
                    break;
                case 1:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_black));
                    break;
                case 5:
                    view.setBackgroundColor(context.getResources().getColor(R.color.style_cyan));
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * Same index-to-colour mapping as applyThemeColor, applied to the checkbox selector
     * drawable.
     */
    public static void applyStyleCheckBox(Context context, CheckBox mCheckBox) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_blue));
                    break;
                case 3:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_pink));
                    break;
                case 2:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_green));
                    break;
                case 4:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_orange));
                    break;
                case 1:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_black));
                    break;
                case 5:
                    mCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selector_cyan));
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * The drawable goes in the top slot (start, top, end, bottom), so the style-coloured icon sits
     * above the button's text; night mode and style 6 leave the current icon.
     */
    public static void applyStyleBookmarkRadio(Context context, RadioButton mBookmarkView) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_blue), null, null);
                    break;
                case 3:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_pink), null, null);
                    break;
                case 2:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_green), null, null);
                    break;
                case 4:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_orange), null, null);
                    break;
                case 1:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_black), null, null);
                    break;
                case 5:
                    mBookmarkView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_bookmark_cyan), null, null);
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * Colours the text with the style colour using the same index mapping; in night mode the text
     * keeps whatever colour it already has.
     */
    public static void applyStyleTextColor(Context context, TextView mTextView) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_blue));
                    break;
                case 3:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_pink));
                    break;
                case 2:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_green));
                    break;
                case 4:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_orange));
                    break;
                case 1:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_black));
                    break;
                case 5:
                    mTextView.setTextColor(context.getResources().getColor(
                            R.color.style_cyan));
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * Adds an entry to the database.
     *
     * @param con  for instantiation of DatabaseHelper
     * @param name the entry to add
     */
    public static void addToDatabase(Context con, String name) {
        // Opens a fresh helper for a single insert and closes it afterwards.
        DatabaseHelper db = new DatabaseHelper(con);
        db.insert(name);
        db.close();
    }

    /**
     * Deletes an entry from the database.
     *
     * @param con      for instantiation of DatabaseHelper
     * @param clientId the entry to delete
     */
    public static void removeFromDatabase(Context con, String clientId) {
        // Opens a fresh helper for a single delete and closes it afterwards.
        DatabaseHelper db = new DatabaseHelper(con);
        db.delete(clientId);
        db.close();
    }

    /**
     * Displays alert dialog with ok button for confirmation.
     *
     * @param con     instance of Application Context
     * @param title   of the alert dialog
     * @param message to be displayed in the alert dialog
     */
    public static void showAlertDialog(Context con, String title,
                                       String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
        alertDialog.setTitle(title);
        // setCancelable(true) means the back key or an outside tap can dismiss the dialog as well
        // as the Ok button.
        alertDialog.setMessage(message).setCancelable(true)
                .setPositiveButton("Ok", new OkClickListener());
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Formats with the device's default time zone and locale. The output has the same yyyy-MM-dd
     * shape that getDayCategory splits on "-".
     */
    public static String formatDate(long time) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Returns true as soon as any key occurs anywhere in value, e.g. "song.mp3" with ".mp3"
     * matches, and so does "a.mp3.bak". A null or empty value gives false before any key is
     * checked.
     */
    public static boolean containsAny(String value, String... keys) {
        if (value == null || "".equals(value)) {
            return false;
        }
        int position;
        for (String key : keys) {
            position = value.indexOf(key);
            if (position > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set by startDownload: the system service and the id of the most recently queued download.
     */
    public static DownloadManager downloadManager;
    public static long downloadId;

    /**
     * Downloads a URL using the download manager and saves it to the configured
     * download directory.
     *
     * @param ctx                 the context
     * @param mUrl                is the url of the file to be downloaded
     * @param mContentDisposition the content disposition of the download
     * @param mMimeType           the mime type of the download
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void startDownload(Context ctx, String mUrl,
                                     String mContentDisposition, String mMimeType) {
        try {
            // getSystemService can return null, and the NullPointerException catch below then
            // turns that into the error toast.
            downloadManager = (DownloadManager) ctx
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request req = new DownloadManager.Request(
                    Uri.parse(mUrl));
            // guessFileName derives the name from the Content-Disposition header, the URL path or
            // the MIME type, and the same name becomes the notification title.
            String fileName = URLUtil.guessFileName(mUrl,
                    mContentDisposition, mMimeType);
            req.setTitle(fileName);
            req.setDescription(mUrl);
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
                // Let the media scanner pick up the downloaded file
                req.allowScanningByMediaScanner();
                // Notify user when download is completed
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // Reads the separate "settings" file, not Utils.prefs; its "download" key names the
            // public folder, defaults to the standard Downloads directory, and
            // findAvailableFolderName may overwrite it.
            SharedPreferences prefs = ctx.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            // Builds the absolute path of that folder under external storage so
            // resolveDownloadFolder can check on disk whether it exists.
            String folderName = Environment.getExternalStoragePublicDirectory(
                    prefs.getString("download", Environment.DIRECTORY_DOWNLOADS))
                    .toString();
            // resolveDownloadFolder hands back just the folder name, and
            // setDestinationInExternalPublicDir joins that name to the external storage root, so
            // the file lands in the folder that was checked.
            req.setDestinationInExternalPublicDir(resolveDownloadFolder(ctx, folderName), fileName);
            Log.i("Barebones", "Downloading" + fileName);
            // enqueue returns the new download's id, which is kept in downloadId and appended to
            // the stored id list.
            downloadId = downloadManager.enqueue(req);
            List<Long> downloadIds = new ArrayList<Long>();
            // The whole stored list is loaded, extended by one and written back in order, so the
            // most recent download always ends up last.
            Utils.loadDownloadIds(downloadIds);
            downloadIds.add(downloadId);
            Utils.saveDownloadIds(downloadIds);
        } catch (NullPointerException e) {
            Log.e("Barebones", "Problem downloading");
            Toast.makeText(ctx, "Error Downloading File", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            Log.e("Barebones", "Problem downloading");
            Toast.makeText(ctx, "Error Downloading File", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Log.e("Barebones", "Problem downloading");
            Toast.makeText(ctx, "Error Downloading File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same style mapping as applyThemeColor, but passes the colour resource id to the view
     * instead of a resolved colour value.
     */
    public static void applyStyleBackgroundResource(View mLayoutView) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    mLayoutView.setBackgroundResource(R.color.style_blue);
                    break;
                case 3:
                    mLayoutView.setBackgroundResource(R.color.style_pink);
                    break;
                case 2:
                    mLayoutView.setBackgroundResource(R.color.style_green);
                    break;
                case 4:
                    mLayoutView.setBackgroundResource(R.color.style_orange);
                    break;
                case 1:
                    mLayoutView.setBackgroundResource(R.color.style_black);
                    break;
                case 5:
                    mLayoutView.setBackgroundResource(R.color.style_cyan);
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * Unlike the other style helpers, this one ignores night mode and uses the index passed in
     * rather than the stored style; 6 and unknown indices change nothing.
     */
    public static void applyStyleBackgroundByIndex(View mLayoutView, int position) {
        switch (position) {
            case 0:
                mLayoutView.setBackgroundResource(R.color.style_blue);
                break;
            case 3:
                mLayoutView.setBackgroundResource(R.color.style_pink);
                break;
            case 2:
                mLayoutView
                        .setBackgroundResource(R.color.style_green);
                break;
            case 4:
                mLayoutView
                        .setBackgroundResource(R.color.style_orange);
                break;
            case 1:
                mLayoutView
                        .setBackgroundResource(R.color.style_black);
                break;
            case 5:
                mLayoutView
                        .setBackgroundResource(R.color.style_cyan);
                break;
            case 6:
                break;
        }
    }

    /**
     * Writes the count first, then one entry per index, and commit blocks until the write is done.
     * Saving 3 names after 5 leaves entries 3 and 4 in storage, but loadHomePageNames stops at the
     * new count and never reads them.
     */
    public static void saveHomePageNames(List<String> array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_HOMEPAGE_NAMES_SIZE, array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove(PREF_HOMEPAGE_NAMES_LIST + i);
            editor.putString(PREF_HOMEPAGE_NAMES_LIST + i, array.get(i));
        }
        editor.commit();
    }

    /**
     * Enables/disables trace.
     *
     * @param enabled trace flag
     */
    public static void setTraceEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_TRACE, enabled).apply();
    }

    /**
     * Returns true when the id matches no row, because flag starts as true. Otherwise it compares
     * bytes so far with the total; the manager reports the total as -1 while it is unknown, which
     * never equals the byte count, so such a download counts as unfinished.
     */
    public static boolean isDownloadComplete(Context ctx, long id) {
        boolean flag = true;
        DownloadManager manager = (DownloadManager) ctx
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(id);
        Cursor cursor = manager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            long currentSize = cursor.getLong(cursor
                    .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totalSize = cursor
                    .getLong(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            flag = currentSize == totalSize;
        } else if (cursor != null) {
            cursor.close();
        }
        return flag;
    }

    /**
     * The unit is chosen from the total alone and the downloaded amount is shown in that same
     * unit, e.g. totals of 5,000,000 and 1,048,576 bytes give "4.77MB" and "1.0MB". Both strings
     * stay null when the total is 1024 bytes or less.
     */
    public static String[] formatSizePair(long totalBytes, long downloadedBytes) {
        String fileSize = null;
        String downloadedSize = null;
        if (totalBytes > (1024 * 1024 * 1024)) {
            fileSize = Utils.scaleToTwoDecimals(totalBytes, (1024 * 1024 * 1024))
                    + "GB";
            downloadedSize = Utils.scaleToTwoDecimals(downloadedBytes,
                    (1024 * 1024 * 1024))
                    + "GB";
        } else if (totalBytes <= (1024 * 1024 * 1024)
                && totalBytes > (1024 * 1024)) {
            fileSize = Utils.scaleToTwoDecimals(totalBytes, (1024 * 1024))
                    + "MB";
            downloadedSize = Utils.scaleToTwoDecimals(downloadedBytes, (1024 * 1024))
                    + "MB";
        } else if (totalBytes <= (1024 * 1024) && totalBytes > 1024) {
            fileSize = Utils.scaleToTwoDecimals(totalBytes, 1024)
                    + "KB";
            downloadedSize = Utils.scaleToTwoDecimals(downloadedBytes, 1024)
                    + "KB";
        }
        return new String[]{fileSize, downloadedSize};
    }

    /**
     * Divides as float first, so only about seven significant digits survive, then rounds half-up
     * to two decimals: 1536/1024 gives 1.5. A zero divisor yields Infinity or NaN, and the
     * BigDecimal constructor throws NumberFormatException on those.
     */
    public static float scaleToTwoDecimals(long size, long divide) {
        BigDecimal decimals = new BigDecimal((float) size / divide);
        return decimals.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Expects yyyy-MM-dd. Returns 1 for today, 2 for yesterday (also across a month or year end),
     * and 3 otherwise.
     */
    public static int getDayCategory(String date) {
        // Both sides are split on "-" into year, month and day, so the input must use the same
        // yyyy-MM-dd shape that getTodayDate produces.
        String[] today = Utils.getTodayDate().split("-");
        String[] datetime = date.split("-");
        int cp;
        // Checking the full string of yesterday first catches yesterday across a month or year
        // change, e.g. the last day of the previous month, which the part-by-part checks below
        // would rank as 3.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (date.equals(formatDate(yesterday.getTimeInMillis()))) {
            cp = 2;
        } else if (datetime[0].equals(today[0])) {
            if (datetime[1].equals(today[1])) {
                if (datetime[2].equals(today[2])) {
                    cp = 1;
                } else if (Integer.parseInt(today[2])
                        - Integer.parseInt(datetime[2]) == 1) {
                    cp = 2;
                } else {
                    cp = 3;
                }
            } else {
                cp = 3;
            }
        } else {
            cp = 3;
        }
        return cp;
    }

    public static Handler uiHandler = new MainLooperHandler();

    /**
     * Returns one map per stored download that is running or finished and whose local file exists,
     * newest first. The keys are "id", "url" (the local file path, not the remote URL),
     * "isDownload" ("true" while bytes so far differ from the total), "maxSize" (formatFileSize
     * output, null for 1 KB or less) and "status" ("1" running, "2" finished).
     */
    public static List<Map<String, String>> getCompletedDownloads(Context mContext) {
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        List<String> urls = new ArrayList<String>();
        List<Long> downloadIds = new ArrayList<Long>();
        Utils.loadDownloadIds(downloadIds);
        for (long downloadId : downloadIds) {
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(downloadId);
            // Ids the manager no longer knows return no row and are skipped, but they stay in the
            // stored id list.
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // The local URI is null until the manager has created the file, and such rows are
                // skipped below; otherwise its path is taken as the file name.
                String filename = localUri == null ? null : Uri.parse(localUri).getPath();
                long currentSize = cursor.getLong(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalSize = cursor.getLong(cursor
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The manager reports its public codes; "192" and "200" are the provider's codes for them.
                int statusCode = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                String status = statusCode == DownloadManager.STATUS_RUNNING ? "192"
                        : statusCode == DownloadManager.STATUS_SUCCESSFUL ? "200" : String.valueOf(statusCode);
                Log.i("tester-dadadadada", downloadIds.size() + "");
                Log.i("tester-dadadadada", downloadId + "");
                Log.i("tester-dadadadada", filename + "");
                Log.i("tester-dadadadada", currentSize + "");
                Log.i("tester-dadadadada", totalSize + "");
                Log.i("tester-dadadadada", status + "");
                boolean isDownload = currentSize != totalSize;
                if (filename != null) {
                    File checkFile = new File(filename);
                    boolean isContains = false;
                    // Removes duplicates by path: since ids are read in stored order, the earliest
                    // id that points to a given file is the one kept.
                    for (String url : urls) {
                        if (url.equals(filename)) {
                            isContains = true;
                            break;
                        }
                    }
                    // Failed, paused and pending downloads are left out, as are files that have
                    // since been deleted from disk.
                    if ((status.equals("200") || status.equals("192"))
                            && checkFile.exists() && !isContains) {
                        urls.add(filename);
                        Map<String, String> tem = new HashMap<String, String>();
                        tem.put("id", downloadId + "");
                        tem.put("url", filename);
                        tem.put("isDownload", isDownload + "");
                        tem.put("maxSize", Utils.formatFileSize(totalSize));
                        if (status.equals("192")) {
                            tem.put("status", "1");
                        } else {
                            tem.put("status", "2");
                        }
                        Log.i("tester-dabai1", isDownload + "");
                        values.add(tem);
                    }
                }
            }
            // Closes the cursor also when it had no row, so every query is released.
            if (cursor != null) cursor.close();
        }
        // Ids were appended in download order, so reversing puts the newest download first.
        Collections.reverse(values);
        return values;
    }

    /**
     * Stores a position rather than a size; getTextSize returns 2 when nothing has been saved.
     */
    public static void setTextSize(int position) {
        prefs.edit().putInt(PREF_SETTING_TEXTSIZE, position).apply();
    }

    /**
     * Same index mapping as applyStyleBookmarkRadio, placing the home icon in the top drawable
     * slot; night mode and style 6 leave it unchanged.
     */
    public static void applyStyleHomeRadio(Context context, RadioButton mHomeView) {
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_home_blue), null, null);
                    break;
                case 3:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_home_pink), null, null);
                    break;
                case 2:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_home_green), null, null);
                    break;
                case 4:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.raido_home_orange), null, null);
                    break;
                case 1:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_home_black), null, null);
                    break;
                case 5:
                    mHomeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context
                            .getResources().getDrawable(R.drawable.radio_home_cyan), null, null);
                    break;
                case 6:
                    break;
            }
        }
    }

    /**
     * Bookmarks live in two files in internal storage, one title per line and one URL per line,
     * and the same line index pairs them. A title or URL that contains a line break would knock
     * the two files out of step.
     */
    public static void addBookmark(Context context, String title, String url) {
        if (context == null || title == null || url == null)
            return;

        File titles = new File(context.getFilesDir(), "bookmarks");
        File urls = new File(context.getFilesDir(), "bookurl");

        try {
            // existance check
            BufferedReader br = new BufferedReader(new FileReader(urls));
            String line;
            int lineNumber = 0;
            while (((line = br.readLine()) != null) && (lineNumber < 100)) {
                if (line.contentEquals(url)) {
                    br.close();
                    return;
                }
                lineNumber++;
            }
            // A missing file throws FileNotFoundException, which is swallowed, so the first
            // bookmark falls through to the write step that creates both files.
            br.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (NullPointerException e) {

        }
        try {
            // write contents
            BufferedWriter title_writer = new BufferedWriter(new FileWriter(titles, true));
            BufferedWriter url_writer = new BufferedWriter(new FileWriter(urls, true));
            title_writer.write(title);
            url_writer.write(url);
            title_writer.newLine();
            url_writer.newLine();
            title_writer.close();
            url_writer.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (NullPointerException e) {

        }

    }

    /**
     * Same count-then-entries layout as saveHomePageNames, under the icon keys.
     */
    public static void saveHomePageImages(List<String> array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_HOMEPAGE_ICONS_SIZE, array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove(PREF_HOMEPAGE_ICONS_LIST + i);
            editor.putString(PREF_HOMEPAGE_ICONS_LIST + i, array.get(i));
        }
        editor.commit();
    }

    /**
     * Clears the caller's list before filling it; an index missing from storage adds null rather
     * than being skipped.
     */
    public static void loadHomePageNames(List<String> array) {
        array.clear();
        int size = prefs.getInt(PREF_HOMEPAGE_NAMES_SIZE, 0);
        for (int i = 0; i < size; i++) {
            array.add(prefs.getString(PREF_HOMEPAGE_NAMES_LIST + i, null));
        }
    }

    /**
     * Enables/disables picture load.
     *
     * @param enabled picture flag
     */
    public static void setPicEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_PIC, enabled).apply();
    }

    /**
     * Returns whether trace is enabled.
     *
     * @return true if trace is enabled
     */
    public static boolean isNoHistoryMode() {
        return prefs.getBoolean(PREF_TRACE, false);
    }

    /**
     * Checks the groups in order document, audio, video, app, image, and the first substring hit
     * wins: "clip.mp4.txt" is a document, and "report.docx" is also a document because it contains
     * ".doc". Names with no match, null or empty names give typeOther.
     */
    public static int getFileType(String mFilename) {
        // 此处还可以用MAP根据后缀去进行不同文件类型的分辨
        if (containsAny(mFilename, documentExtensions)) {
            return typeDocument;
        } else if (containsAny(mFilename, audioExtensions)) {
            return typeAudio;
        } else if (containsAny(mFilename, videoExtensions)) {
            return typeVideo;
        } else if (containsAny(mFilename, appExtensions)) {
            return typeApp;
        } else if (containsAny(mFilename, imageExtensions)) {
            return typeImage;
        }
        return typeOther;
    }

    /**
     * Sets the search engine index.
     */
    public static void setSearchEngine(int index) {
        prefs.edit().putInt(PREF_SEARCH_ENGINE, index).apply();
    }

    /**
     * Must run before any preference getter or setter here, or any style helper, since they all
     * dereference prefs.
     */
    public static void init(Context con) {
        Utils.prefs = PreferenceManager.getDefaultSharedPreferences(con);
    }

    public static void showToast(Context con, String text) {
        Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same count-then-entries layout as saveHomePageNames, under the URL keys; the home page
     * names, URLs and icons are three separate lists, and nothing here keeps them the same length.
     */
    public static void saveHomePageUrls(List<String> array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_HOMEPAGE_URLS_SIZE, array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove(PREF_HOMEPAGE_URLS_LIST + i);
            editor.putString(PREF_HOMEPAGE_URLS_LIST + i, array.get(i));
        }
        editor.commit();
    }

    /**
     * Enables/disables night mode.
     *
     * @param enabled night mode flag
     */
    public static void setNightMode(boolean enabled) {
        prefs.edit().putBoolean(PREF_NIGHT, enabled).apply();
    }

    /**
     * Returns whether picture load is enabled.
     *
     * @return true if picture load is enabled
     */
    public static boolean isLoadImagesEnabled() {
        return prefs.getBoolean(PREF_PIC, true);
    }

    /**
     * Gets the background drawable of the tab.
     */
    public static Drawable getActiveTabDrawable(Context context) {
        // Stays null for style 6 or any unknown index, so callers must handle a null drawable;
        // unlike the other style helpers, this one ignores night mode.
        Drawable d = null;
        switch (getStyle()) {
            case 0:    /* blue */
                d = context.getResources().getDrawable(R.drawable.tab_press_blue);
                break;
            case 3:
                d = context.getResources().getDrawable(R.drawable.tab_press_pink);
                break;
            case 2:
                d = context.getResources().getDrawable(R.drawable.tab_press_green);
                break;
            case 4:
                d = context.getResources().getDrawable(R.drawable.tab_press_orange);
                break;
            case 1:
                d = context.getResources().getDrawable(R.drawable.tab_press_black);
                break;
            case 5:
                d = context.getResources().getDrawable(R.drawable.tab_press_cyan);
                break;
            case 6:
                break;
            default:
                break;
        }
        return d;
    }

    /**
     * Returns only the last path segment, for use as the directory argument of
     * setDestinationInExternalPublicDir. An existing directory keeps its name; a missing folder is
     * created and its name returned even if mkdirs fails; a plain file in the way leads to
     * findAvailableFolderName picking a sibling folder.
     */
    public static String resolveDownloadFolder(Context ctx, String folderName) {
        String resultFolderName = null;
        File mFolder = new File(folderName);
        // getParent is null for a path with no parent, and new File(null) then throws
        // NullPointerException, which the caller startDownload catches.
        File mFolderParent = new File(mFolder.getParent());
        if (mFolder.exists()) {
            if (mFolder.isDirectory()) {
                resultFolderName = mFolder.getName();
            } else {
                resultFolderName = findAvailableFolderName(ctx, mFolderParent.toString());
            }
        } else {
            mFolder.mkdirs();
            resultFolderName = mFolder.getName();
        }
        return resultFolderName;
    }

    public static void setFlash(int flash) {
        prefs.edit().putInt(PREF_FLASH, flash).apply();
    }

    public static void loadHomePageImages(List<String> array) {
        array.clear();
        int size = prefs.getInt(PREF_HOMEPAGE_ICONS_SIZE, 0);
        for (int i = 0; i < size; i++) {
            array.add(prefs.getString(PREF_HOMEPAGE_ICONS_LIST + i, null));
        }
    }

    /**
     * Enables/disables screen on.
     *
     * @param enabled screen on flag
     */
    public static void setFullScreen(boolean enabled) {
        prefs.edit().putBoolean(PREF_SCREEN, enabled).apply();
    }

    /**
     * Returns whether night mode is enabled.
     *
     * @return true if night mode is enabled
     */
    public static boolean isNightMode() {
        return prefs.getBoolean(PREF_NIGHT, false);
    }

    /**
     * getDrawable on a colour resource gives a ColorDrawable. Night mode takes precedence over the
     * style, style 6 maps to black here, and an index outside 0 to 6 returns null.
     */
    public static Drawable getBackgroundDrawable(Context context) {
        Drawable myDrawable = null;
        if (Utils.isNightMode()) {
            myDrawable = context.getResources().getDrawable(R.color.night);
        } else {
            switch (Utils.getStyle()) {
                case 0:/* blue */
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_blue);
                    break;
                case 3:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_pink);
                    break;
                case 2:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_green);
                    break;
                case 4:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_orange);
                    break;
                case 1:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_black);
                    break;
                case 5:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.style_cyan);
                    break;
                case 6:
                    myDrawable = context.getResources()
                            .getDrawable(R.color.black);
                    break;
            }
        }
        return myDrawable;
    }

    /**
     * The colour the status bar is tinted with: the night colour, else the style colour (black for
     * style 6), as getBackgroundDrawable picks it.
     */
    public static int getThemeColor(Context context) {
        // The default branch covers style 6 and any unknown index, so a resolved colour is always
        // returned.
        int color = R.color.night;
        if (!Utils.isNightMode()) {
            switch (Utils.getStyle()) {
                case 0:
                    color = R.color.style_blue;
                    break;
                case 3:
                    color = R.color.style_pink;
                    break;
                case 2:
                    color = R.color.style_green;
                    break;
                case 4:
                    color = R.color.style_orange;
                    break;
                case 1:
                    color = R.color.style_black;
                    break;
                case 5:
                    color = R.color.style_cyan;
                    break;
                default:
                    color = R.color.black;
                    break;
            }
        }
        return context.getResources().getColor(color);
    }

    /**
     * Tries Download2, Download3 and so on, skipping names taken by plain files, and stops at the
     * first name that is free or already a directory. Only a free name is written to the
     * "download" setting and created. For example, if Download2 is a file and Download3 does not
     * exist, it saves and creates Download3 and returns that name.
     */
    public static String findAvailableFolderName(Context ctx, String parentFolderStr) {
        int i = 2;
        File file = new File(parentFolderStr + "/" + "Download"
                + i);
        while (file.exists() && !file.isDirectory()) {
            i++;
            file = new File(parentFolderStr + "/" + "Download"
                    + i);
        }
        if (!file.exists()) {
            SharedPreferences prefs = ctx.getSharedPreferences("settings",
                    Context.MODE_PRIVATE);
            prefs.edit().putString("download", "Download" + i).apply();
            file.mkdirs();
        }
        return file.getName();
    }

    /**
     * Sets the style.
     */
    public static void setStyle(int position) {
        prefs.edit().putInt(PREF_STYLE, position).apply();
    }

    /**
     * set the flag of first time in app.
     */
    public static void setFirstRun(boolean first) {
        prefs.edit().putBoolean(PREF_FIRST_TIME_IN_APP, first).apply();
    }

    /**
     * Returns whether screen on is enabled.
     *
     * @return true if keep screen on is enabled
     */
    public static boolean isFullScreen() {
        return prefs.getBoolean(PREF_SCREEN, false);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the resource is not found
     * the id is 0 and the method returns 0.
     */
    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void loadHomePageUrls(List<String> array) {
        array.clear();
        int size = prefs.getInt(PREF_HOMEPAGE_URLS_SIZE, 0);
        for (int i = 0; i < size; i++) {
            array.add(prefs.getString(PREF_HOMEPAGE_URLS_LIST + i, null));
        }
    }

    /**
     * needsHomePageReset returns true until this has been called with false.
     */
    public static void setHomePageReset(boolean flag) {
        prefs.edit().putBoolean(PREF_HOMEPAGE_UPDATE, flag).apply();
    }

    /**
     * check if it's the first time in app.
     */
    public static boolean isFirstRun() {
        return prefs.getBoolean(PREF_FIRST_TIME_IN_APP, true);
    }

    /**
     * Enables/disables Java.
     */
    public static void setJavaEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_JAVA_ENABLED, enabled).apply();
    }

    public static boolean needsHomePageReset() {
        return prefs.getBoolean(PREF_HOMEPAGE_UPDATE, true);
    }

    /**
     * Returns commit's result, so callers can tell whether the write reached storage; older
     * entries past the new count remain but are not read.
     */
    public static boolean saveCachedList(List<String> array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_STORAGE_SIZE, array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove(PREF_STORAGE_LIST + i);
            editor.putString(PREF_STORAGE_LIST + i, array.get(i));
        }
        return editor.commit();
    }

    public static int getTextSize() {
        return prefs.getInt(PREF_SETTING_TEXTSIZE, 2);
    }

    /**
     * Clears the caller's list before filling it; missing entries come back as null.
     */
    public static void loadCachedList(List<String> out) {
        out.clear();
        int size = prefs.getInt(PREF_STORAGE_SIZE, 0);
        for (int i = 0; i < size; i++) {
            out.add(prefs.getString(PREF_STORAGE_LIST + i, null));
        }
    }

    public static void setWindowEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_WINDOW, enabled).apply();
    }

    public static int getSearchEngine() {
        return prefs.getInt(PREF_SEARCH_ENGINE, 0);
    }

    /**
     * Enables/disables cache.
     *
     * @param enabled cache flag
     */
    public static void setCacheEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_CACHE, enabled).apply();
    }

    /**
     * Stores each id with putLong so loadDownloadIds can read it back with getLong; a stored entry
     * of another type would make getLong throw ClassCastException.
     */
    public static boolean saveDownloadIds(List<Long> array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_DOWNLOAD_SIZE, array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.remove(PREF_DOWNLOAD_LIST + i);
            editor.putLong(PREF_DOWNLOAD_LIST + i, array.get(i));
        }
        return editor.commit();
    }

    public static int getFlash() {
        return prefs.getInt(PREF_FLASH, 0);
    }

    /**
     * Clears the caller's list first; an index missing from storage is filled with -1, which
     * matches no real download.
     */
    public static void loadDownloadIds(List<Long> array) {
        array.clear();
        int size = prefs.getInt(PREF_DOWNLOAD_SIZE, 0);
        for (int i = 0; i < size; i++) {
            array.add(prefs.getLong(PREF_DOWNLOAD_LIST + i, -1));
        }
    }

    public static void setPasswordEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_PASSWORD, enabled).apply();
    }

    /**
     * Same count-then-entries layout as the other string lists, under the style keys.
     */
    public static void saveStyleList(List<String> out) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_STYLE_SIZE, out.size());
        for (int i = 0; i < out.size(); i++) {
            editor.remove(PREF_STYLE_LIST + i);
            editor.putString(PREF_STYLE_LIST + i, out.get(i));
        }
        editor.commit();
    }

    /**
     * Enables/disables cookies.
     *
     * @param enabled cookies flag
     */
    public static void setCookiesEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_COOKIES, enabled).apply();
    }

    /**
     * Returns whether Java is enabled.
     *
     * @return true if Java is enabled
     */
    public static boolean isJavaEnabled() {
        return prefs.getBoolean(PREF_JAVA_ENABLED, true);
    }

    public static void loadStyleList(List<String> out) {
        out.clear();
        int size = prefs.getInt(PREF_STYLE_SIZE, 0);
        for (int i = 0; i < size; i++) {
            out.add(prefs.getString(PREF_STYLE_LIST + i, null));
        }
    }

    public static void setLocationEnabled(boolean enabled) {
        prefs.edit().putBoolean(PREF_LOCATION, enabled).apply();
    }

    public static boolean isWindowEnabled() {
        return prefs.getBoolean(PREF_WINDOW, true);
    }

    /**
     * Returns whether cache is enabled.
     *
     * @return true if cache is enabled
     */
    public static boolean isClearCacheOnExit() {
        return prefs.getBoolean(PREF_CACHE, false);
    }

    public static boolean isPasswordEnabled() {
        return prefs.getBoolean(PREF_PASSWORD, true);
    }

    /**
     * Returns whether cookies are enabled.
     *
     * @return true if cookies are enabled
     */
    public static boolean isCookiesAllowed() {
        return prefs.getBoolean(PREF_COOKIES, true);
    }

    /**
     * Gets today's date as a string.
     *
     * @return the formatted date
     */
    public static String getTodayDate() {
        // Uses the same pattern as formatDate, so getDayCategory can compare the parts of both
        // strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * With no saved style this returns 2, so a fresh install shows the green style.
     */
    public static int getStyle() {
        return Utils.prefs.getInt(PREF_STYLE, 2);
    }

    public static boolean isLocationEnabled() {
        return prefs.getBoolean(PREF_LOCATION, true);
    }
}
