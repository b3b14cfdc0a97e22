package com.app.nghia.downloadmanager.adapters;

import android.content.Intent;
import android.view.View;

import com.app.nghia.downloadmanager.activities.ChangColorActivity;

/**
 * The colour grid's picture cell: asks the gallery for an image, which comes back to
 * ChangColorActivity.onActivityResult with request code 1.
 */
class AddPictureClickListener implements View.OnClickListener {
    final ChangColorActivity activity;

    AddPictureClickListener(ChangColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image type is accepted; with no app to handle the pick, startActivityForResult
        // throws.
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
