/*
 * A MyBase screen that gives its layout id, sets fonts and click listeners in onInitialization,
 * and puts a QueueDownloadFragment into the fragment container. On resume it asks the download UI
 * manager to redraw the rows. On destroy it releases this activity from that manager. The back
 * button calls onExit, which finishes the activity.
 */
package com.app.nghia.downloadmanager.other;

import android.view.View;

import com.app.nghia.downloadmanager.R;

/**
 * The download manager: the queue of incomplete downloads and the overflow menu of bulk actions.
 */
public class DownloadActivity extends MyBase {

    private DownloadManagerPopupMenu downloadManagerPopupMenu;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onInitialization() {
        Font.setFont(Font.LatoRegular, this, R.id.txt_title, R.id.bnt_back, R.id.bnt_overflow);
        findViewById(R.id.bnt_back).setOnClickListener(new BackClickListener());
        findViewById(R.id.bnt_overflow).setOnClickListener(new OverflowClickListener());

        // Replace removes any fragment already in the container, so only one queue fragment is
        // shown there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QueueDownloadFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows, for example after the progress bar setting changed.
        app.getDownloadSystem().getDownloadUiManager().notifyDownloadDataChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.getDownloadSystem().getDownloadUiManager().releaseDownloadActivity(this);
    }

    @Override
    protected void onExit() {
        finish();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onExit();
        }
    }

    class OverflowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup is built on the first tap and kept for later taps.
            if (downloadManagerPopupMenu == null) {
                downloadManagerPopupMenu = new DownloadManagerPopupMenu(DownloadActivity.this);
            }
            // The anchor is set again on each tap, to the view that was tapped.
            downloadManagerPopupMenu.setAnchorView(v);
            downloadManagerPopupMenu.show();
        }
    }
}
