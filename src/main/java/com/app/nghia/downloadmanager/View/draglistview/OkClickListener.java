/*
 * Handles the add popup's OK button. An empty or blank name or address is rejected with an
 * input_null toast; otherwise the entry is saved according to popup.addType. Type 1 stores a
 * bookmark with the formatted URL. Type 2 hides the keyboard, skips URLs already in
 * MainActivity.homePageUrls, and otherwise adds and refreshes a home page item and shows
 * add_home_success. Every path except an unknown addType dismisses the popup.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

class OkClickListener implements View.OnClickListener {
    private final AddToPopupWindow popup;
    private final MainActivity activity;

    OkClickListener(AddToPopupWindow popup, MainActivity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A name or address of only spaces fails the trim checks, so nothing is saved and the
        // popup closes.
        if (popup.nameEdit.getText().toString().equals("")
                || popup.addressEdit.getText().toString()
                .equals("")
                || popup.nameEdit.getText().toString()
                .trim().equals("")
                || popup.addressEdit.getText()
                .toString().trim().equals("")) {
            Toast.makeText(
                    activity,
                    activity.getResources()
                            .getString(
                                    R.string.input_null), Toast.LENGTH_SHORT).show();
            popup.popupWindow.dismiss();
        } else {
            // Store.
            switch (popup.addType) {
                case 1:
                    // Add bookmark.
                    String title = popup.nameEdit.getText().toString();
                    String address = popup.addressEdit.getText().toString();
                    address = popup.formatUrl(address, null)[0];

                    MainActivity.addBookmark(title, address);

                    popup.popupWindow.dismiss();

                    break;
                case 2:
                    // Add home.
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the clicked view's window token before the
                    // popup closes.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (popup.nameEdit.getText().toString().equals("")
                            || popup.addressEdit.getText().toString()
                            .equals("")
                            || popup.nameEdit.getText().toString()
                            .trim().equals("")
                            || popup.addressEdit.getText()
                            .toString().trim().equals("")) {
                        Toast.makeText(
                                activity,
                                activity.getResources()
                                        .getString(
                                                R.string.input_null), Toast.LENGTH_SHORT).show();
                        popup.popupWindow.dismiss();
                        break;
                    }

                    String nameBookmark = popup.nameEdit
                            .getText().toString();
                    String addressBookmark = popup.addressEdit
                            .getText().toString();

                    if (nameBookmark == null
                            || nameBookmark.equals("")
                            || addressBookmark == null
                            || addressBookmark.equals("")
                            || popup.nameEdit.getText().toString()
                            .equals("")
                            || popup.addressEdit.getText()
                            .toString().equals("")) {
                        popup.popupWindow.dismiss();
                    } else {

                        String[] result = popup.formatUrl(addressBookmark, null);

                        String loadUrl = result[0];
                        String faviconPath = result[1];

                        boolean isExisted = false;
                        // Duplicates are checked against homePageUrls by comparing with the
                        // formatted URL; a match closes the popup silently.
                        for (String url : MainActivity.homePageUrls) {
                            if (url.equals(loadUrl)) {
                                isExisted = true;
                            }
                        }
                        if (!isExisted) {
                            // The name is trimmed here, and the grid is refreshed so the new item
                            // shows at once.
                            MainActivity.addHomePageItem(nameBookmark.trim(), loadUrl, faviconPath);
                            MainActivity.refreshHomePageItem();

                            Toast.makeText(activity,
                                    activity.getResources()
                                            .getString(
                                                    R.string.add_home_success),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            popup.popupWindow.dismiss();
                        } else {
                            popup.popupWindow.dismiss();
                        }
                    }
                    break;

                // Any other addType does nothing and leaves the popup open.
                default:
                    break;
            }
        }
    }
}
