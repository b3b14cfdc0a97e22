/*
 * Collects a download's name, link and folder in a dialog and turns them into a new DownloadModel.
 * Callers set the fields before show(), which falls back to the settings folder and fills the
 * inputs. The folder label opens a FilePickerDialog that writes its choice back into filePath.
 * Download checks the input, applies the URL filter and rejects a name already used by an
 * incomplete download, then dismisses the dialog and passes the model to DownloadTaskStarter.
 */
package com.app.nghia.downloadmanager.other;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MyDownloadListener;

/**
 * The "new download" dialog: name, link and folder, prefilled by the caller. Download adds the
 * task to the engine with the number of parts from the settings.
 */
public class DownloadTaskEditor {

    private MyBase activity;
    private AppSettings appSettings;
    /**
     * Empty defaults, so an unset name or link shows as a blank input.
     */
    private String fileName = "";
    /**
     * Null until it is set, in which case show() uses the settings folder.
     */
    private String filePath;
    private String fileUrl = "";
    /**
     * Optional page the link came from; DownloadTask sends it as the Referer.
     */
    private String webPage;
    private MaterialDialog dialog;
    private TextView filePathText;

    public DownloadTaskEditor(MyBase activity) {
        this.activity = activity;
        this.appSettings = new AppSettings(activity.app);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public void show() {
        // Without a given folder the task goes to the one chosen in the download settings.
        if (filePath == null) {
            filePath = appSettings.getDownloadDirectory();
        }
        // autoDismiss is off so that a rejected input keeps the dialog and its text open; each
        // button dismisses the dialog itself.
        dialog = DialogUtility.getDefaultBuilder(activity)
                .title(R.string.str_new_download)
                .customView(R.layout.dialog_download_task_editor, true)
                .positiveText(R.string.str_start_download)
                .negativeText(R.string.str_cancel)
                .autoDismiss(false)
                .callback(new EditorCallback())
                .build();

        EditText fileNameEdit = (EditText) dialog.findViewById(R.id.file_name_edit);
        EditText fileUrlEdit = (EditText) dialog.findViewById(R.id.file_url_edit);
        filePathText = (TextView) dialog.findViewById(R.id.file_path_text);
        fileNameEdit.setTypeface(Font.OpenSansRegular);
        fileUrlEdit.setTypeface(Font.OpenSansRegular);
        filePathText.setTypeface(Font.LatoRegular);
        fileNameEdit.setText(fileName);
        fileUrlEdit.setText(fileUrl);
        filePathText.setText(filePath);
        filePathText.setOnClickListener(new FilePathClickListener());

        // The browser offers a link only while it differs from the last one shown, so the last
        // one is forgotten when this dialog closes.
        dialog.setOnDismissListener(new ResetShowingUrlListener());
        dialog.show();
    }

    class EditorCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            // The inputs are read on each press, so edits made in the dialog override the values
            // given through the setters.
            String name = ((EditText) dialog.findViewById(R.id.file_name_edit)).getText().toString().trim();
            String url = ((EditText) dialog.findViewById(R.id.file_url_edit)).getText().toString().trim();
            // If either field is empty or holds only spaces, a toast is shown and the dialog stays
            // open.
            if (name.length() == 0 || url.length() == 0) {
                activity.toast(activity.getString(R.string.str_type_file_name_and_url));
                return;
            }
            // Auto URL filter: spaces typed or pasted into the link are encoded.
            if (appSettings.isAutoUrlFilter()) {
                // Example: "my file.zip" becomes "my%20file.zip"; other characters stay as typed.
                url = url.replace(" ", "%20");
            }
            // The saved record is keyed by the file name, so two tasks can't share one.
            for (DownloadModel downloadModel : activity.app.getDownloadSystem().getTotalIncompleteDownloadModels()) {
                // The match is exact and case-sensitive, and it is made against incomplete
                // downloads only.
                if (downloadModel.fileName.equals(name)) {
                    activity.showSimpleMessageBox(activity.getString(R.string.str_download_name_taken));
                    return;
                }
            }

            DownloadModel downloadModel = new DownloadModel();
            downloadModel.fileName = name;
            downloadModel.filePath = filePath;
            downloadModel.fileUrl = url;
            downloadModel.webPage = webPage;
            // This is the number of parts asked for; DownloadTask may lower it once the size is
            // known.
            downloadModel.numberOfPart = appSettings.getNumberOfThreads();
            // The dialog closes only here, after every check has passed.
            dialog.dismiss();
            DownloadTaskStarter.addOrResumeTask(activity, downloadModel);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            // Needed because autoDismiss is off.
            dialog.dismiss();
        }
    }

    class FilePathClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The picker opens at the folder chosen so far.
            FilePickerDialog filePickerDialog = new FilePickerDialog(activity, filePath);
            filePickerDialog.onPathSelectListener = new FilePathSelectListener();
            filePickerDialog.show();
        }
    }

    class FilePathSelectListener implements FilePickerDialog.OnSelectListener {
        @Override
        public void OnSelectPath(FilePickerDialog dialog, String selectedPath) {
            dialog.close();
            // Both the field and the label change, because Download reads the field, not the
            // label.
            filePath = selectedPath;
            filePathText.setText(selectedPath);
        }
    }

    class ResetShowingUrlListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            MyDownloadListener.showingDownloadUrl = "";
        }
    }
}
