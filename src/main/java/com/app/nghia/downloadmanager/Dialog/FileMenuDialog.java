/*
 * Renames a file on disk from a text field. The constructor splits the given path into its parent
 * directory and its name, and onCreate fills the field with that name. On OK, a changed, non-empty
 * name is applied with File.renameTo. fileName is updated only if the rename succeeds, so callers
 * can read the public field after dismissal to learn the current name.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;

public class FileMenuDialog extends Dialog implements View.OnClickListener{

    private EditText nameInput;
    public String directory,fileName;
    private Context context;

    /**
     * For path /sdcard/Download/a.zip, directory becomes /sdcard/Download and fileName becomes
     * a.zip.
     */
    public FileMenuDialog(Context context, int theme,String path) {
        super(context,theme);
        this.context = context;
        directory = new File(path).getParent();
        fileName = new File(path).getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Hides the soft keyboard before closing so it does not stay on screen over the
                // activity.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                this.dismiss();
                break;
            case R.id.OK:
                imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Nothing is renamed when the text equals the current name or is empty; the file
                // stays in the same directory under the new name.
                if (!fileName.equals(nameInput.getText().toString()) && !nameInput.getText().toString().equals("")){
                    File oldFile = new File(directory+"/"+fileName);
                    File newFile = new File(directory+"/"+nameInput.getText().toString());
                    // renameTo reports failure by returning false rather than throwing; in that
                    // case fileName keeps its old value and the dialog still closes.
                    if (oldFile.renameTo(newFile)) fileName = newFile.getName();
                }
                this.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.rename_dialog);
        }else{
            this.setContentView(R.layout.rename_dialog);
        }
        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        Button buttonOK  = (Button) this.findViewById(R.id.OK);
        Button buttonClose  = (Button) this.findViewById(R.id.close);
        nameInput = (EditText)  this.findViewById(R.id.name);
        buttonClose.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
        // Pre-fills the current name so the user edits it rather than retyping it.
        nameInput.setText(fileName);
    }
}
