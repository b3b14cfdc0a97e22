package com.app.nghia.downloadmanager.downloadplus;

import android.os.Handler;
import android.util.Log;
import android.webkit.URLUtil;

import com.app.nghia.downloadmanager.other.FileCatalog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grabs the downloadable (video) links of a page: each page is fetched on its own thread, its
 * href/src links that name a media file are added once to the shared list, and one message per
 * page goes to the handler when it is done. cancel() drops the pages still being read.
 */
public class LinkExtractor {
    /**
     * This captures the quoted value after href= or src= and stops at a quote or '#', so fragments
     * are dropped; for example, href="a/v.mp4#t=5" gives a/v.mp4.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("(?:href|src)\\s*=\\s*[\"']([^\"'#]+)", Pattern.CASE_INSENSITIVE);
    /**
     * cancel() bumps this; a runnable whose captured value no longer matches stops reading, stops
     * matching and sends no message.
     */
    private static int generation = 0;

    public static void extract(String pageUrl, List<String> out, Handler handler) {
        // The generation is read now, so a cancel made after this call also stops this page.
        new Thread(new ExtractRunnable(pageUrl, out, handler, getGeneration())).start();
    }

    public static synchronized void cancel() {
        generation++;
    }

    private static synchronized int getGeneration() {
        return generation;
    }

    private static boolean isDownloadable(String link) {
        // The match is on the ending of the lowercased guessed file name, so entries in
        // FileCatalog.MEDIA must be lowercase to match.
        String fileName = URLUtil.guessFileName(link, null, null).toLowerCase();
        for (String format : FileCatalog.MEDIA) {
            if (fileName.endsWith(format)) {
                return true;
            }
        }
        return false;
    }

    static class ExtractRunnable implements Runnable {
        final String pageUrl;
        final List<String> out;
        final Handler handler;
        final int generation;

        ExtractRunnable(String pageUrl, List<String> out, Handler handler, int generation) {
            this.pageUrl = pageUrl;
            this.out = out;
            this.handler = handler;
            this.generation = generation;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(pageUrl).openConnection();
                // 15 seconds each for connecting and for waiting on a read.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                StringBuilder page = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                // A cancel stops reading mid-page; the same check on the loop below then skips
                // matching the partial page.
                while ((line = reader.readLine()) != null && generation == getGeneration()) {
                    page.append(line).append('\n');
                }
                reader.close();
                // Relative links resolve against the page that was served, after any redirect.
                URL base = connection.getURL();
                Matcher matcher = LINK_PATTERN.matcher(page);
                while (matcher.find() && generation == getGeneration()) {
                    try {
                        // Escaped ampersands are restored before the link is resolved against the
                        // base.
                        String link = new URL(base, matcher.group(1).trim().replace("&amp;", "&")).toString();
                        if (isDownloadable(link)) {
                            // Several page threads share out; the lock makes the contains-then-add
                            // step atomic, so each link appears once.
                            synchronized (out) {
                                if (!out.contains(link)) {
                                    out.add(link);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // not a link that URL can read (javascript:, data:, ...)
                    }
                }
            } catch (Exception e) {
                Log.e("LinkExtractor", "Can't read " + pageUrl, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A page that failed still sends its message, so every page that was not cancelled
            // reports exactly once.
            if (generation == getGeneration()) {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
