/*
 * Stateless helper class. Its single static method classifies typed text with regular expressions
 * and returns a normalized URL string.
 */
package com.app.nghia.downloadmanager.tasks;

import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlBuilder {
    private static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
    private static final Pattern httpPattern = Pattern.compile("^http://(.*?)/?$");

    // Turns typed text into a URL; text that is no URL becomes a search URL when allowed, else ""
    public static String buildUrl(String url, boolean connectionProxyExists, String searchUrl) {
        String urlStripped = url.trim();
        boolean containsSpace = urlStripped.indexOf(' ') != -1;
        Matcher matcher = urlPattern.matcher(urlStripped);
        if (!matcher.matches()) {
            // Text with no recognized prefix and no spaces, such as "example.com", is completed by
            // URLUtil.guessUrl. Blank text matches neither pattern, so it becomes searchUrl alone
            // when the proxy flag is set.
            if (!containsSpace && Patterns.WEB_URL.matcher(urlStripped).matches())
                return URLUtil.guessUrl(urlStripped);
            else if(connectionProxyExists) {
                return searchUrl + Uri.encode(urlStripped);
            }
            return "";
        }
        String protocol = matcher.group(1);
        String lcProtocol = protocol.toLowerCase();
        if (!lcProtocol.equals(protocol)) {
            url = lcProtocol + matcher.group(2);
        } else {
            url = urlStripped;
        }
        // Spaces are encoded as %20 only when the whole string still passes WEB_URL; otherwise
        // they are left as typed.
        if (containsSpace && Patterns.WEB_URL.matcher(url).matches()) {
            url = url.replace(" ", "%20");
        }
        return url;
    }
}
