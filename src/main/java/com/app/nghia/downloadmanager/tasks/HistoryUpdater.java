/*
 * Opens the app database, reads the visit count stored for the url in the history table and, from
 * the result, inserts a new row, rewrites the existing one, or leaves it alone. All of it is
 * synchronous database work done inside run, and the helper is closed in every case, including
 * after an SQLiteException, which is only logged.
 */
package com.app.nghia.downloadmanager.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.app.nghia.downloadmanager.database.DatabaseHelper;

/**
 * Records one visit in the history table: a new url gets a row with num 1, a known one gets the
 * new title and time and one more visit when update is true.
 */
class HistoryUpdater implements Runnable {
    final boolean update;
    final ContentResolver contentResolver;
    final String url;
    final Context context;
    final String title;

    HistoryUpdater(boolean update, ContentResolver contentResolver, String url, Context context, String title) {
        this.update = update;
        this.contentResolver = contentResolver;
        this.url = url;
        this.context = context;
        this.title = title;
    }

    @Override
    public void run() {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            Cursor cursor = database.query("history", new String[]{"num"}, "url = ?",
                    new String[]{url}, null, null, null);
            // -1 marks a url with no row, since every count written here is at least 1.
            int visits = -1;
            if (cursor.moveToFirst()) {
                visits = cursor.getInt(0);
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("time", System.currentTimeMillis());
            if (visits < 0) {
                values.put("url", url);
                values.put("num", 1);
                database.insert("history", null, values);
            } else if (update) {
                values.put("num", visits + 1);
                database.update("history", values, "url = ?", new String[]{url});
            }
        } catch (SQLiteException e) {
            Log.e("HistoryUpdater", "history not saved", e);
        } finally {
            helper.close();
        }
    }
}
