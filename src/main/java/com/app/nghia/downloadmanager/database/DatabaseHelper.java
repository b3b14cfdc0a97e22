package com.app.nghia.downloadmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the browser history: one row per visited url with its title, visit count (num) and the
 * time of the last visit in milliseconds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "history.db";
    /**
     * Raising this number runs onUpgrade, which drops all stored history.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_HISTORY = "history";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HISTORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, num INTEGER, time INTEGER)");
    }

    /**
     * MainActivity also calls this directly to reset the schema: the table is dropped and made
     * again, empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    /**
     * Empties the history table.
     */
    public void clear() {
        // getWritableDatabase may first create or upgrade the database, on the caller's thread.
        getWritableDatabase().delete(TABLE_HISTORY, null, null);
    }

    /**
     * Adds a row for the url, visited once, now.
     */
    public void insert(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", url);
        // A new row is always added, even for a url that is already stored; visits are not merged
        // here.
        values.put("num", 1);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }

    /**
     * Removes every row of the url.
     */
    public void delete(String url) {
        getWritableDatabase().delete(TABLE_HISTORY, "url = ?", new String[]{url});
    }
}
