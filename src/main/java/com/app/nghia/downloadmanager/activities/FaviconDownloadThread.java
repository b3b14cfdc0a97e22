/*
 * Background thread that copies an image from a URL into homeicons/<fileName>.png under
 * DeviceInfo.storageDir. It then reloads the home page icon list, puts the new file path in place
 * of its last entry, saves the list and refreshes the home page. Any exception is printed and
 * swallowed, so a failure before the save leaves the stored list unchanged.
 */
package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.tasks.DeviceInfo;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Like FaviconUpdateThread, but the new icon replaces the last entry of the icon list.
 */
final class FaviconDownloadThread extends Thread{
    final String fileName, url;

    FaviconDownloadThread(String url, String fileName){
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);
            InputStream input = url.openStream();

            File path = new File(DeviceInfo.storageDir + "/homeicons/" + fileName + ".png");
            // Creates the homeicons folder if it is missing; the result is not checked, so a
            // failure shows up as an exception from FileOutputStream.
            path.getParentFile().mkdirs();

            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[1024];
            int count;


            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            input.close();
            output.close();

            // The reload comes before the swap. On an empty list, remove(size() - 1) throws, and
            // the catch below handles it.
            Utils.loadHomePageImages(MainActivity.homePageImageUrls);
            MainActivity.homePageImageUrls.remove(MainActivity.homePageImageUrls.size() - 1);
            MainActivity.homePageImageUrls.add(path.toString());
            Utils.saveHomePageImages(MainActivity.homePageImageUrls);

            MainActivity.refreshHomePageItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
