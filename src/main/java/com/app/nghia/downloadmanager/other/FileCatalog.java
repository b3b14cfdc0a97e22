package com.app.nghia.downloadmanager.other;

/**
 * File-name endings of the video files that the browser offers to play or save, in lower case.
 */
public class FileCatalog {

    /**
     * Compare against a lower-cased name, since every entry here is lower case.
     */
    public static final String[] MEDIA = {".mp4", ".3gp", ".webm", ".mkv", ".flv", ".avi", ".mov",
            ".m4v", ".wmv", ".mpg", ".mpeg"};
}
