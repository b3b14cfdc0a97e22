/*
 * Shows completed downloads in a list, opens or deletes them, and switches into an edit mode with
 * a select-all checkbox and a delete icon. onCreate inflates a day or night layout and reads the
 * download directory from the "settings" preferences. It then attaches listener objects that take
 * this activity and act on its public fields. The first load comes from a DownloadRefreshRunnable
 * posted to a Handler. refreshList reloads from Utils.getCompletedDownloads and passes the result
 * to fileAdapter. Each entry is a HashMap with string values "url" and "id", which openFile and
 * showFileMenu look up by list position.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.nghia.downloadmanager.Dialog.FileMenuDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.DownloadFileAdapter;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadFileActivity extends Activity {

    /**
     * Set in onCreate; openFile and showFileMenu pass it as the context.
     */
    public DownloadFileActivity self;
    public List downloadList;
    public DownloadFileAdapter fileAdapter;
    public String downloadDir;
    public LinearLayout bottomWindow,closeButton,okButton;
    public ImageView backButton,deleteImage,noDataImage;
    public TextView titleOkView,titleEditView,noDataText;
    public CheckBox allCheckBox;
    public ConfirmDialog deleteDialog;
    public ListView fileList;

    /**
     * Built when the activity object is constructed, which happens before onCreate.
     */
    DownloadStateListener stateListener = new DownloadFileStateListener(this);
    public boolean editing = false;
    /**
     * Starts at -1, which lies outside the range of list positions.
     */
    public int pendingPosition = -1;

    /**
     * fileAdapter must already exist here. downloadList is replaced as a whole, so any position
     * read later refers to the new list.
     */
    public void refreshList() {
        downloadList = Utils.getCompletedDownloads(this);
        fileAdapter.setList(downloadList);
        fileAdapter.notifyDataSetChanged();
    }

    public void openFile(int position) {
        String path = (String) ((HashMap) downloadList.get(position)).get("url");
        long id = Long.parseLong((String) ((HashMap) downloadList
                .get(position)).get("id"));
        if (Utils.isDownloadComplete(self, id)) {
            switch (Utils.getFileType(path)) {
                case 0:
                    Uri uri = Uri.fromFile(new File(path));
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(uri, "*/*");
                    startActivity(pdfIntent);
                    break;
                case 1:
                    Uri audioUri = Uri.fromFile(new File(path));
                    Intent mp3Intent = new Intent(Intent.ACTION_VIEW);
                    mp3Intent.setDataAndType(audioUri, "audio/*");
                    startActivity(mp3Intent);
                    break;
                case 2:
                    Uri videoUri = Uri.fromFile(new File(path));
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(videoUri, "video/*");
                    startActivity(videoIntent);
                    break;
                case 3:
                    Uri apkUri = Uri.fromFile(new File(path));
                    Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                    apkIntent.setDataAndType(apkUri,
                            "application/vnd.android.package-archive");
                    startActivity(apkIntent);
                    break;
                case 4:
                    Uri imageUri = Uri.fromFile(new File(path));
                    Intent imageIntent = new Intent(Intent.ACTION_VIEW);
                    imageIntent.setDataAndType(imageUri, "image/*");
                    startActivity(imageIntent);
                    break;
                case 5:
                    Uri fileUri = Uri.fromFile(new File(path));
                    Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                    fileIntent.setDataAndType(fileUri, "*/*");
                    startActivity(fileIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses one of four drawables: the enabled or disabled icon, each with a night-mode and a
     * day form.
     */
    public void setDeleteEnabled(boolean enable) {
        if (enable) {
            if (Utils.isNightMode()) {
                deleteImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.title_bookmark_delete_night));
            } else {
                deleteImage.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.title_bookmark_delete));
            }
        } else if (Utils.isNightMode()) {
            deleteImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.title_bookmark_delete_enable_night));
        } else {
            deleteImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.title_bookmark_delete_enable));
        }
    }

    /**
     * Each call builds a new ConfirmDialog whose listener holds the given position; deleteDialog
     * keeps only the latest one.
     */
    public void showDeleteDialog(int position) {
        deleteDialog = new ConfirmDialog(this, getResources()
                .getString(R.string.delete_downloads),
                new DownloadDeleteConfirmListener(this, position));
        deleteDialog.show();
    }

    public void setAllChecked(boolean checked) {
        allCheckBox.setChecked(checked);
    }

    /**
     * Opens a bottom menu for the entry's URL. When it is dismissed, DownloadRenameDismissListener
     * gets the position and the dialog.
     */
    public void showFileMenu(int position) {
        String url = (String) ((HashMap) downloadList.get(position)).get("url");
        FileMenuDialog fileMenuDialog = new FileMenuDialog(self, R.style.bottom_menu_dialog, url);
        fileMenuDialog.setOnDismissListener(new DownloadRenameDismissListener(this, position, fileMenuDialog));
        fileMenuDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View root = null;
        // The window feature must come before setContentView. self and the layout are set up
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Utils.isNightMode()) {
            root = LayoutInflater.from(this).inflate(
                    R.layout.download_file_activity_night, null);
        } else {
            root = LayoutInflater.from(this).inflate(
                    R.layout.download_file_activity, null);
        }
        self = this;
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Without a saved value this is Environment.DIRECTORY_DOWNLOADS, which is a directory name
        // and not an absolute path.
        downloadDir = settings.getString("download",
                Environment.DIRECTORY_DOWNLOADS);
        setContentView(root);

        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintDrawable(Utils.getBackgroundDrawable(this));
        }

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        bottomWindow = (LinearLayout) findViewById(R.id.bottom_window);
        okButton = (LinearLayout) findViewById(R.id.ok);
        okButton.setOnClickListener(new DownloadOkClickListener(this));
        closeButton = (LinearLayout) findViewById(R.id.close);
        closeButton.setOnClickListener(new DownloadCloseClickListener(this));
        deleteImage = (ImageView) findViewById(R.id.delete_img);
        // Starts in the non-editing state: the delete icon, the OK text and select-all are hidden,
        // and only the edit text shows.
        deleteImage.setVisibility(View.GONE);
        deleteImage.setOnClickListener(new DownloadDeleteClickListener(this));
        titleOkView = (TextView) findViewById(R.id.title_ok);
        titleOkView.setVisibility(View.GONE);
        titleOkView.setOnClickListener(new DownloadTitleOkListener(this));
        titleEditView = (TextView) findViewById(R.id.title_edit);
        titleEditView.setVisibility(View.VISIBLE);
        titleEditView.setOnClickListener(new DownloadTitleEditListener(this));
        allCheckBox = (CheckBox) findViewById(R.id.all_check);
        allCheckBox.setVisibility(View.GONE);
        allCheckBox.setOnClickListener(new DownloadAllCheckListener(this));
        fileList = (ListView) findViewById(R.id.file_list);
        noDataImage = (ImageView) findViewById(R.id.no_data_text);
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        // Posting puts off the first load to a later pass of the main looper, after every view
        // below has been found and wired.
        new Handler().post(new DownloadRefreshRunnable(this));
        fileList.setOnItemClickListener(new DownloadItemClickListener(this));
        fileList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));

        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(new DownloadBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The bottom window is hidden and the adapter's tasks are stopped. fileAdapter is
        // null-checked because onCreate itself never assigns it.
        bottomWindow.setVisibility(View.GONE);
        if (fileAdapter != null) fileAdapter.stopTasks();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The Activity gets this call only for touches that no view consumes. Any such touch hides the
     * bottom window before default handling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        bottomWindow.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }
}
