/*
 * No-op versions of the four load callbacks, so subclasses override only those they need.
 */
package com.app.nghia.downloadmanager.appwall.animation;

public class AppWallCallbackAdapter {
    public void onLoadStarted() {

    }

    public void onLoadFailed() {

    }

    public void onLoadSucceeded() {

    }

    public void onLoadFinished() {

    }
}
