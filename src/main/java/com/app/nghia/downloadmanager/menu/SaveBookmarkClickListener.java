/*
 * Handles the OK button of the bookmark editing popup: it rejects empty input, saves a changed
 * name or address, and closes the popup in every case.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

class SaveBookmarkClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EditBookmarkPopup owner;
    final String originalName;
    final String originalUrl;

    SaveBookmarkClickListener(EditBookmarkPopup popup, MainActivity mainActivity, String originalName, String originalUrl) {
        this.owner = popup;
        this.activity = mainActivity;
        this.originalName = originalName;
        this.originalUrl = originalUrl;
    }

    @Override
    public void onClick(View v) {
        // A name or address that is empty or only whitespace, such as three spaces, shows a
        // message and closes the popup without saving.
        if (this.owner.nameEdit.getText().toString().equals("") || this.owner.addressEdit.getText().toString().equals("") || this.owner.nameEdit.getText().toString().trim().equals("") || this.owner.addressEdit.getText().toString().trim().equals("")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.input_null), Toast.LENGTH_SHORT).show();
            this.owner.popupWindow.dismiss();
        } else if (!this.owner.nameEdit.getText().toString().equals(this.originalName) || !this.owner.addressEdit.getText().toString().equals(this.originalUrl)) {
            MainActivity.replaceBookmark(this.owner.nameEdit.getText().toString(), this.owner.addressEdit.getText().toString(), this.originalUrl);
            // The callback is notified before the window closes.
            if (this.owner.dismissCallback != null) {
                this.owner.dismissCallback.onConfirm();
            }
            this.owner.popupWindow.dismiss();
        } else {
            this.owner.popupWindow.dismiss();
        }
    }
}
