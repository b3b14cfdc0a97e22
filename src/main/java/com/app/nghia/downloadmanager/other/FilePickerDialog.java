/*
 * Lets the user walk the folder tree from a starting path and pick the folder being shown. The
 * constructor settles on an existing folder. show() builds the dialog with an adapter over
 * folderNames, and openFolder refills that list in place for each folder entered. Select passes
 * the current folder's absolute path to onPathSelectListener without dismissing, so the listener
 * has to call close().
 */
package com.app.nghia.downloadmanager.other;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder chooser. The list shows ".." and the sub-folders of the current folder; a tap opens one,
 * and Select hands the current folder to onPathSelectListener.
 */
public class FilePickerDialog {

    public interface OnSelectListener {
        void OnSelectPath(FilePickerDialog dialog, String filePath);
    }

    /**
     * The list entry that means the parent folder; it is matched by value.
     */
    private static final String PARENT_FOLDER = "..";

    /**
     * Set by the caller before the user can press Select; if none is set, Select does nothing.
     */
    public OnSelectListener onPathSelectListener;
    private Activity activity;
    private File currentFolder;
    private MaterialDialog dialog;
    private TextView currentPathText;
    private ArrayAdapter<String> folderAdapter;
    /**
     * The adapter's backing list, changed in place so that notifyDataSetChanged shows each refill.
     */
    private List<String> folderNames = new ArrayList<String>();

    public FilePickerDialog(Activity activity, String initialPath) {
        this.activity = activity;
        // Opens at the nearest folder of the path that exists.
        File folder = new File(initialPath);
        // A path such as "/a/b/c" with no folder "c" opens "/a/b". If no ancestor is a directory,
        // as with a relative path that does not exist, the root is used.
        while (folder != null && !folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        this.currentFolder = folder != null ? folder : new File("/");
    }

    public void show() {
        dialog = DialogUtility.getDefaultBuilder(activity)
                .title(R.string.str_download_file_directory)
                .customView(R.layout.dialog_file_picker, false)
                .positiveText(R.string.str_select_folder)
                .negativeText(R.string.str_cancel)
                .autoDismiss(false)
                .callback(new SelectCallback())
                .build();
        currentPathText = (TextView) dialog.findViewById(R.id.current_path);
        currentPathText.setTypeface(Font.LatoLight);
        ListView folderList = (ListView) dialog.findViewById(R.id.folder_list);
        folderAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, folderNames);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new FolderClickListener());
        // This call has to follow the lookups above, because openFolder writes to the path label
        // and the adapter.
        openFolder(currentFolder);
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void openFolder(File folder) {
        currentFolder = folder;
        currentPathText.setText(folder.getAbsolutePath());
        folderNames.clear();
        // The root has no parent, so it gets no ".." entry.
        if (folder.getParentFile() != null) {
            folderNames.add(PARENT_FOLDER);
        }
        List<String> children = new ArrayList<String>();
        // listFiles returns null for a folder that cannot be listed, and the list then holds only
        // "..".
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    children.add(file.getName());
                }
            }
        }
        // Folders are sorted case-insensitively and added after "..", which therefore stays first.
        Collections.sort(children, String.CASE_INSENSITIVE_ORDER);
        folderNames.addAll(children);
        folderAdapter.notifyDataSetChanged();
    }

    class FolderClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String name = folderNames.get(position);
            if (PARENT_FOLDER.equals(name)) {
                // ".." is listed only when a parent exists, so this parent is never null.
                openFolder(currentFolder.getParentFile());
            } else {
                openFolder(new File(currentFolder, name));
            }
        }
    }

    class SelectCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            if (onPathSelectListener != null) {
                onPathSelectListener.OnSelectPath(FilePickerDialog.this, currentFolder.getAbsolutePath());
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }
}
