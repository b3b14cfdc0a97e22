/*
 * Forwards package broadcasts to GiftManager with the intent's data string, and true only when the
 * action is ACTION_PACKAGE_ADDED.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored.
		if (intent != null) {
			GiftManager.getInstance().onPackageChanged(intent.getDataString(),
                    Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
		}
	}

}
