/*
 * Handles a tap on the home page grid. It hides the keyboard and lets the activity decide on an ad
 * for the position. Then it either opens the menu dialog for the cell after the last item, or
 * loads that item's url in the current web view.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.Dialog.MenuDialog;
import com.app.nghia.downloadmanager.R;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    HomeItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager immEnter = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        immEnter.hideSoftInputFromWindow(view.getWindowToken(), 0);
        activity.maybeShowInterstitialAd(position);
        // A position equal to the item count is the extra cell past the last item; for example,
        // with 8 items, position 8 opens the menu.
        if (position == MainActivity.homePageItemName.size()) {
            activity.menuDialog = new MenuDialog(MainActivity.appContext, R.style.bottom_menu_dialog);
            activity.menuDialog.show();
        }else {
            // Negative positions do nothing.
            if (position >= 0) {
                // Counts each item opened, on top of the ad check above.
                MainActivity.adCounter++;
                MainActivity.currentWebView.loadUrl(MainActivity.homePageUrls.get(position));

                // Items still showing the gift2.png asset start a favicon save for that item's
                // site, at the same position.
                if(MainActivity.homePageImageUrls.get(position).equals("file:///android_asset/gift2.png")){
                    activity.saveFaviconAsync(MainActivity.homePageItemName.get(position), MainActivity.homePageUrls.get(position), MainActivity.getFaviconUrl(MainActivity.homePageUrls.get(position)), position);
                }
            }
        }
    }
}
