/*
 * Opens the detail of the tapped gift: the row position is mapped to a gift through the adapter
 * and passed, with the stored context, to AppWallDialog.showGift.
 */
package com.app.nghia.downloadmanager.appwall.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.appwall.GiftAdapter;

class GiftClickListener implements AdapterView.OnItemClickListener {
  final GiftAdapter adapter;
  final Context context;

  GiftClickListener(GiftAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  	AppWallDialog.showGift(context, adapter.getGift(position));
  }
}
