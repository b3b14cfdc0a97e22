/*
 * Deletes the selected bookmark rows once the user confirms. It removes each row from the list and
 * from MainActivity's stored bookmarks; if nothing is left, it shows the empty-bookmarks
 * background, unlocks paging and tabs, and leaves edit mode. Finally it refreshes the adapter and
 * closes the confirmation dialog.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.List;

class DeleteBookmarkItemsListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        // Positions in selected must be ascending, because each removal shifts later rows down by
        // one and subtracting i gives the current position. For selected [2, 5], row 2 is removed
        // first, then 5 - 1 = 4.
        for(int i = 0; i < selected.size(); i++)
        {
            parent.bookmarkItems.remove(((Integer)selected.get(i)).intValue() - i);
            MainActivity.removeBookmark(MainActivity.bookmarkUrls[((Integer)selected.get(i)).intValue() - i]);
        }

        if(parent.bookmarkItems.size() == 0)
        {
            MainActivity.titleOkText.setVisibility(TextView.GONE);
            if(Utils.isNightMode())
                MainActivity.viewPager.getChildAt(0).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_bookmarks_night));
            else
                MainActivity.viewPager.getChildAt(0).setBackgroundDrawable(parent.activity.getResources().getDrawable(R.drawable.no_data_bookmarks));
            MainActivity.viewPager.setScrollable(true);
            MainActivity.historyTab.setEnabled(true);
            MainActivity.bookmarkTab.setEnabled(true);
            // isEditMode is reset only when the list became empty.
            MainActivity.isEditMode = false;
        }
        parent.bookmarkAdapter.notifyDataSetChanged();
        parent.activity.confirmDialog.dismiss();
    }

    DeleteBookmarkItemsListener(DeleteClickListener parent, List selected)
    {
        this.parent = parent;
        this.selected = selected;
    }

    final List selected;
    final DeleteClickListener parent;
}
