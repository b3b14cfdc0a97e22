package com.app.nghia.downloadmanager.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;

/**
 * Actions on a finished download.
 */
public class CompleteDownloadTaskOptions {

    /**
     * Hands the file to the app that views its type, the type taken from the name as in the
     * downloads list.
     */
    public static void openFile(Activity activity, File file) {
        String mimeType;
        switch (Utils.getFileType(file.getName())) {
            case 1:
                mimeType = "audio/*";
                break;
            case 2:
                mimeType = "video/*";
                break;
            case 3:
                mimeType = "application/vnd.android.package-archive";
                break;
            case 4:
                mimeType = "image/*";
                break;
            default:
                mimeType = "*/*";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        // If no installed app handles the type, startActivity throws ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
