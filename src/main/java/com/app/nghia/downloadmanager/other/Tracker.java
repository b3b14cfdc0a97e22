/*
 * Process-wide static download counter that starts at zero.
 */
package com.app.nghia.downloadmanager.other;

public class Tracker {
    public static int numberOfDownloads = 0;
}
