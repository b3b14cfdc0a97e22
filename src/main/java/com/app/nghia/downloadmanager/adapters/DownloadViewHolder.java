package com.app.nghia.downloadmanager.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.tasks.DownloadProgressController;

/**
 * Child views of one download row, and the controller currently bound to them.
 */
class DownloadViewHolder {
    TextView name;
    TextView size;
    TextView speed;
    ProgressBar progressBar;
    ImageView cancel;
    CheckBox check;
    /**
     * Only one controller at a time; binding the row to another download replaces this reference.
     */
    DownloadProgressController controller;
}
