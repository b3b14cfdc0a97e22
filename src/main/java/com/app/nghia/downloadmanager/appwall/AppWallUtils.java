/*
 * Fetches, parses and acts on the app wall gift list. fetchAppWallContent downloads the list text
 * from the first configured mirror and falls back to the second, recording in AppWallPrefs which
 * one answered; loadPackageList later reads that flag to resolve relative image paths against the
 * same mirror. loadAppWallConfig builds the mirror settings from string resources. The other
 * helpers hash paths into the cache directory, convert package-name lists to and from
 * ampersand-joined strings, check whether a package is installed and open a gift link with a view
 * intent.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.nghia.downloadmanager.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppWallUtils {
    /**
     * Must be assigned before buildHashedPath is used; the hash is appended directly, so the path
     * needs its trailing separator.
     */
    public static String cacheDirPath;

    /**
     * Blocking network call that returns the whole body for an HTTP 200 response and null for any
     * other status or any exception, so callers treat null as failure.
     */
    public static String fetchUrlContent(String urlPath) {
        HttpURLConnection urlConnection = null;
        String resultStr = null;
        try {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.connect();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                resultStr = readStreamToString(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects on every path, including after a non-200 response or an exception.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return resultStr;
    }

    /**
     * Precondition: AppWallPrefs.init has run, because a successful fetch writes the mirror flag.
     * The flag is left untouched when both mirrors fail, so an earlier choice survives.
     */
    public static String fetchAppWallContent(AppWallUrl appWallConfig) {
        boolean useSecondUrl = false;
        String resultStr = fetchUrlContent(appWallConfig.getFirstUrl() + appWallConfig.getFirstFileName());
        if (resultStr == null) {
            useSecondUrl = true;
            resultStr = fetchUrlContent(appWallConfig.getSecondUrl() + appWallConfig.getSecondFileName());
        }
        if (resultStr != null) {
            AppWallPrefs.getInstance().setUseSecondUrl(useSecondUrl);
        }
        return resultStr;
    }

    /**
     * Reads with the platform default charset and joins lines with no separator, so a body of the
     * two lines "a" and "b" yields "ab". Returns null if reading fails.
     */
    public static String readStreamToString(InputStream inputStream) {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            // Closing here and then nulling the reference keeps the finally block from closing
            // twice; after an IOException the finally block closes the reader instead.
            AppWallUtils.closeQuietly(bufferedReader);
            bufferedReader = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppWallUtils.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * Hashes the platform-default bytes of the string and returns 32 uppercase hex digits, or an
     * empty string if the digest cannot be computed.
     */
    public static String computeMd5(String string) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            ret = bytesToHex(md.digest(string.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each byte becomes exactly two hex digits: -1 is shifted by 256 to 255 and printed as "ff",
     * while 5 is padded to "05". The joined text is then uppercased, so those two bytes give
     * "FF05".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * The server addresses are settings (string resources), not part of the code.
     */
    public static AppWallUrl loadAppWallConfig(Context context) {
        if (context == null)
            return null;
        AppWallUrl appWallConfig = new AppWallUrl();
        appWallConfig.setFirstUrl(context.getString(R.string.appwall_first_url));
        appWallConfig.setFirstFileName(context.getString(R.string.appwall_file_name));
        appWallConfig.setSecondUrl(context.getString(R.string.appwall_second_url));
        appWallConfig.setSecondFileName(context.getString(R.string.appwall_file_name));
        return appWallConfig;
    }

    /**
     * Parses the gift list, {"gifts":[{"id":..,"title":..,"details":..,"iconName":..,"iconPath":..,
     * "picturePath":..,"packageName":..,"marketUrl":..}]}. Image paths without a scheme are taken
     * relative to the URL that served the list. Null or broken data gives an empty list.
     */
    public static List loadPackageList(AppWallUrl appWallConfig,
                                       String giftData) {
        // A parse failure part-way keeps the gifts read before it, since the list is filled as the
        // loop goes.
        List<Gift> giftList = new ArrayList<Gift>();
        if (appWallConfig == null || giftData == null)
            return giftList;

        // Uses the mirror that last served the list, as recorded by fetchAppWallContent.
        String baseUrl = AppWallPrefs.getInstance().isUseSecondUrl()
                ? appWallConfig.getSecondUrl() : appWallConfig.getFirstUrl();
        try {
            JSONArray giftArray = new JSONObject(giftData).getJSONArray("gifts");
            for (int i = 0; i < giftArray.length(); i++) {
                JSONObject item = giftArray.getJSONObject(i);
                Gift gift = new Gift();
                gift.setId(item.optString("id", null));
                gift.setTitle(item.optString("title", null));
                gift.setDetails(item.optString("details", null));
                gift.setIconName(item.optString("iconName", null));
                gift.setIconPath(resolveUrl(baseUrl, item.optString("iconPath", null)));
                gift.setPicturePath(resolveUrl(baseUrl, item.optString("picturePath", null)));
                gift.setPackageName(item.optString("packageName", null));
                gift.setMarketUrl(item.optString("marketUrl", null));
                gift.setPosition(i);
                giftList.add(gift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftList;
    }

    /**
     * A path containing "://" is returned as is. Any other path is appended to the base with
     * nothing in between, so base "dir/" and path "a.png" give "dir/a.png".
     */
    private static String resolveUrl(String baseUrl, String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return baseUrl + path;
    }

    /**
     * Splits on "&" and drops blank pieces, keeping the others untrimmed: "a&&b& &" gives ["a",
     * "b"] and "a& c" gives ["a", " c"]. Null input gives an empty list.
     */
    public static List splitToList(String appNames) {
        List<String> resultList = new ArrayList<String>();
        if (appNames != null) {
            String[] nameArray = appNames.split("&");
            if (nameArray != null) {
                for (String name : nameArray) {
                    if (name != null && !"".equals(name.trim())) {
                        resultList.add(name);
                    }
                }
            }
        }
        return resultList;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The result is null-prefixed text if cacheDirPath has not been assigned.
     */
    public static String buildHashedPath(String path) {
        // With cacheDirPath "/cache/", the result is "/cache/" followed by the 32-character hash
        // of the path, so equal paths map to the same file.
        return AppWallUtils.cacheDirPath + AppWallUtils.computeMd5(path);
    }

    /**
     * @param packageManager the package manager of context
     * @param packageName    package name, such as com.android.browser
     * @return whether the application with packageName has been installed.
     */
    public static boolean isPackageInstalled(PackageManager packageManager,
                                             String packageName) {
        // Any exception from the lookup, such as the package not being found, is read as not
        // installed.
        boolean isInstalled = true;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            isInstalled = (packageInfo != null);
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Inverse of splitToList: ["a", "b"] becomes "a&b", a single element is returned alone, and a
     * null or empty list gives null rather than an empty string. Every element must be a String
     * because of the cast.
     */
    public static String joinWithAmpersand(List packageNameList) {
        String string = null;
        if (packageNameList != null && !packageNameList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < packageNameList.size(); i++) {
                sb.append((String) packageNameList.get(i));
                if (i != packageNameList.size() - 1) {
                    sb.append("&");
                }
            }
            string = sb.toString();
        }
        return string;
    }

    /**
     * Returns true only if startActivity accepted the intent; a link that no installed app can
     * handle makes it throw, and that is caught and reported as false.
     */
    public static boolean openAppLink(Context context, Gift gift) {
        boolean success = false;
        String appListIndex = String.valueOf(gift.getPosition() + 1);
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("AppName", gift.getAppName());
        eventValues.put("ListArray", appListIndex);
        {
            Intent appIntent = null;
            try {
                // Starts from this app's own launch intent, then replaces its action and data and
                // drops its target so the gift link opens in the app that handles it.
                appIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appIntent == null) {
                appIntent = new Intent();
            }

            appIntent.setAction(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse(gift.getLink()));
            appIntent.setComponent(null);
            appIntent.setPackage(null);
            appIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
            try {
                context.startActivity(appIntent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }
}
