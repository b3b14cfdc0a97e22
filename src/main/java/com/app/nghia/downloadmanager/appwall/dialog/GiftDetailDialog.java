/*
 * The constructor inflates the dialog layout and fills a GiftAdapter from the manager's visible
 * gifts. While started, the dialog is registered as a GiftManager callback: onLoadStart shows the
 * progress view, onGiftsUpdated hides it and refills the list, and onLoadEnd only refills. onStart
 * also syncs the progress view and list at once, since changes made while the dialog was stopped
 * were not delivered to it.
 */
package com.app.nghia.downloadmanager.appwall.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.AppWallCallback;
import com.app.nghia.downloadmanager.appwall.GiftAdapter;
import com.app.nghia.downloadmanager.appwall.GiftManager;

/**
 * The list of gifts that a tap on a banner opens. It follows the manager while shown, and a tap
 * on a row opens that gift's detail.
 */
@SuppressLint("InflateParams") public class GiftDetailDialog extends Dialog implements AppWallCallback {

	private GiftAdapter adapter;
	private AppWallProgressView progressView;

	public GiftDetailDialog(Context context) {
		super(context, R.style.appwall_custom_dialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_detail, null);
		progressView = (AppWallProgressView) view.findViewById(R.id.gift_progress);

		adapter = new GiftAdapter(context, GiftManager.getInstance().getVisibleGifts());
		ListView listView = (ListView) view.findViewById(R.id.gift_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GiftClickListener(adapter, context));

		setContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GiftManager.getInstance().register(this);
		progressView.setVisibility(GiftManager.getInstance().isLoading() ? View.VISIBLE : View.GONE);
		adapter.setGifts(GiftManager.getInstance().getVisibleGifts());
	}

	@Override
	protected void onStop() {
		// Unregistered before stopping, so the manager holds this dialog only between onStart and
		// onStop.
		GiftManager.getInstance().removeListener(this);
		super.onStop();
	}

	@Override
	public void onLoadStart() {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGiftsUpdated(boolean updated) {
		progressView.setVisibility(View.GONE);
		adapter.setGifts(GiftManager.getInstance().getVisibleGifts());
	}

	@Override
	public void onLoadEnd() {
		// Unlike onGiftsUpdated, the progress view is left as it is here.
		adapter.setGifts(GiftManager.getInstance().getVisibleGifts());
	}
}
