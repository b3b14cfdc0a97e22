/*
 * Callbacks for gift loading start, loading end, and gift list updates.
 */
package com.app.nghia.downloadmanager.appwall;

public interface AppWallCallback {
	void onLoadStart();
	void onGiftsUpdated(boolean updated);
	void onLoadEnd();
}
