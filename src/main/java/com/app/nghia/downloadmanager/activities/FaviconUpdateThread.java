/*
 * Background thread that downloads an image from a URL into homeicons/<fileName>.png under
 * DeviceInfo.storageDir. It then reloads the home page icon list, puts the file path in place of
 * the entry at one given index, saves the list and refreshes the home page. Exceptions are printed
 * and swallowed.
 */
package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.tasks.DeviceInfo;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class FaviconUpdateThread extends Thread{
    final MainActivity activity;
    final String url, fileName;
    /**
     * Slot in homePageImageUrls to replace; it must be within 0..size-1 of the reloaded list, or
     * remove throws into the catch.
     */
    final int index;

    FaviconUpdateThread(MainActivity activity, String url, String fileName, int index){
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);
            InputStream input = url.openStream();
            File path = new File(DeviceInfo.storageDir + "/homeicons/" + fileName + ".png");
            path.getParentFile().mkdirs();

            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[1024];

            int count;

            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            input.close();
            output.close();
            Utils.loadHomePageImages(MainActivity.homePageImageUrls);

            // Removing and then adding at the same index keeps the other entries in place; for
            // example, index 2 in [a,b,c,d] gives [a,b,path,d].
            MainActivity.homePageImageUrls.remove(index);
            MainActivity.homePageImageUrls.add(index, path.toString());

            Utils.saveHomePageImages(MainActivity.homePageImageUrls);

            MainActivity.refreshHomePageItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
