/*
 * Replaces WebIconDatabase.getInstance under Robolectric so callers get one shared instance whose
 * methods all do nothing; icons are never opened, stored or reported to a listener.
 */
package com.app.nghia.downloadmanager;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's WebView provider, which Robolectric lacks, hands out an icon database; this one keeps nothing. */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    /**
     * Static, so every getInstance call in the test run returns this same object.
     */
    private static final WebIconDatabase database = new WebIconDatabase() {
        public void open(String path) {}
        public void close() {}
        public void removeAllIcons() {}
        public void requestIconForPageUrl(String url, IconListener listener) {}
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
        public void retainIconForPageUrl(String url) {}
        public void releaseIconForPageUrl(String url) {}
    };

    @Implementation
    protected static WebIconDatabase getInstance() {
        return database;
    }
}
