package com.app.nghia.downloadmanager.other;

import com.app.nghia.downloadmanager.tasks.Utils;

public class FileUtils {

    /**
     * Decides by the extension in the name alone, with the video extensions that Utils knows.
     */
    public static boolean isVideoByName(String fileName) {
        // Lower-cases first, so ".MP4" matches too. A null name gives false.
        return fileName != null && Utils.getFileType(fileName.toLowerCase()) == Utils.typeVideo;
    }
}
