package com.app.nghia.downloadmanager.appwall.dialog;

import android.content.Context;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final AppWallDialog dialog;
  final Context context;

  DismissClickListener(AppWallDialog dialog, Context context) {
    this.dialog = dialog;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
  	// Dismisses this dialog; its onDismiss clears the static reference when it is the current one.
  	dialog.dismiss();
  }
}
