/*
 * Handles the dialog's second button: it dismisses the dialog and opens the gift's app link. It
 * records the package name with GiftManager only when opening the link succeeds.
 */
package com.app.nghia.downloadmanager.appwall.dialog;

import android.content.Context;
import android.view.View;

import com.app.nghia.downloadmanager.appwall.GiftManager;
import com.app.nghia.downloadmanager.appwall.Gift;
import com.app.nghia.downloadmanager.appwall.AppWallUtils;

class DownloadClickListener implements View.OnClickListener {
  final AppWallDialog dialog;
  final Context context;
  final Gift item;

  DownloadClickListener(AppWallDialog dialog, Context context, Gift item) {
    this.dialog = dialog;
    this.context = context;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
  	dialog.dismiss();
  	if (AppWallUtils.openAppLink(context, item)) {
  	  GiftManager.getInstance().addClickedPackage(item.getPackageName());
  	}
  }
}
