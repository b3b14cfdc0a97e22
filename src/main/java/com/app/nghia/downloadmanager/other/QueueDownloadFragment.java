/*
 * Fragment whose only job is to hand its list container and host activity to the app's shared
 * download UI manager. That manager then fills the container with incomplete downloads.
 */
package com.app.nghia.downloadmanager.other;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.nghia.downloadmanager.R;

public class QueueDownloadFragment extends BaseFragment {
    private LinearLayout queueDownloadListContainer;

    protected int getLayoutResId() {
        return R.layout.fragment_queue_download;
    }

    protected void onAfterLayoutLoad(View rootView, Bundle savedInstanceState) {
        init(rootView);
    }

    private void init(View rootView) {
        this.queueDownloadListContainer = (LinearLayout) rootView.findViewById(R.id.queue_download_task_container);
        registerDownloadContainer();
    }

    private void registerDownloadContainer() {
        // Cleared first so that rows from an earlier injection do not stay next to the rows the
        // manager adds.
        this.queueDownloadListContainer.removeAllViews();
        DownloadSystem downloadSystem = getApp().getDownloadSystem();
        downloadSystem.getDownloadUiManager().injectInCompleteDownloadLayoutContainer(this.queueDownloadListContainer);
        // The cast requires the host activity to be a DownloadActivity; any other host throws
        // ClassCastException here.
        downloadSystem.getDownloadUiManager().injectDownloadActivity((DownloadActivity) getBaseActivity());
        // Runs last, after both the container and the activity have been injected, so the refresh
        // has somewhere to draw.
        downloadSystem.getDownloadUiManager().notifyDownloadDataChange();
    }
}
