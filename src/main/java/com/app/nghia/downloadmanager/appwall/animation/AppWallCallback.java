/*
 * Callbacks for the start, failure, success and end of a load.
 */
package com.app.nghia.downloadmanager.appwall.animation;

public interface AppWallCallback {
    public void onLoadStarted();

    public void onLoadFailed();

    public void onLoadSucceeded();

    public void onLoadFinished();
}
