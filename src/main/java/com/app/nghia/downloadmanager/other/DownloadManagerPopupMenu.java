/*
 * Builds a popup menu of bulk actions that act on every incomplete download held by the activity's
 * download system. setAnchorView must be called before show(): the first show() builds the window
 * lazily, and every show() positions it from the anchor's height. Each button first closes the
 * menu and then runs one action. Resume and pause run at once and report how many tasks they
 * touched. Remove all and delete all first ask for confirmation through a dialog, and their
 * callbacks do the work and report a count.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

public class DownloadManagerPopupMenu implements View.OnClickListener {
    private DownloadActivity activity;
    public PopupWindow popupWindow;
    private View popupView;
    private View anchorView;

    public DownloadManagerPopupMenu(DownloadActivity activity) {
        this.activity = activity;
    }

    public void setAnchorView(View v) {
        anchorView = v;
    }

    public void show() {
        if (popupWindow == null) {
            initialize();
        }
        // Pinned to the top end of the anchor's window, shifted down by half the anchor's height.
        // For example, a 96 px anchor gives a y offset of 48.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, 0, anchorView.getHeight() / 2);
    }


    /**
     * Calling this again inflates a new view and replaces popupWindow, so show() only calls it
     * while the window is null.
     */
    public void initialize() {
        initializePopupView();

        popupWindow = new PopupWindow(activity);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable to handle outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_bg));

        popupWindow.setTouchInterceptor(new OutsideTouchListener());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This later call overrides the setOutsideTouchable(true) above, so the window ends up not
        // outside-touchable.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(popupView);
    }

    private void initializePopupView() {
        popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_download_manager_popup_menu, null, false);


        Font.setFont(Font.LatoRegular, popupView, R.id.bnt_start_all, R.id.bnt_stop_all, R.id.bnt_clear_all, R.id.bnt_delete_all, R.id.bnt_download_settings);

        // These ids must match the switch cases in onClick. A new button needs its id added both
        // here and there.
        int[] ids = {R.id.bnt_start_all, R.id.bnt_stop_all, R.id.bnt_clear_all, R.id.bnt_delete_all, R.id.bnt_download_settings};
        initializeClickEvent(ids);
    }

    private void initializeClickEvent(int... ids) {
        for (int id : ids) {
            // findViewById returns null for an id that is not in the inflated layout, which would
            // throw here.
            popupView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Throws if called before the window has been built by show() or initialize().
     */
    public void close() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so every button closes the menu even when its action
        // changes nothing.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.bnt_start_all:
                resumeAllDownloadTask();
                break;
            case R.id.bnt_stop_all:
                pauseAllDownloadTask();
                break;
            case R.id.bnt_clear_all:
                removeAllDownloadTask();
                break;
            case R.id.bnt_delete_all:
                deleteAllDownloadTask();
                break;
            case R.id.bnt_download_settings:
                activity.startActivity(DownloadSettingsActivity.class);
                break;
        }
    }

    /**
     * Only models that do not match a running task are started. For example, 5 incomplete with 2
     * running resumes 3 and reports 3.
     */
    private void resumeAllDownloadTask() {
        int totalTaskDone = 0;
        DownloadSystem ds = activity.app.downloadSystem;
        for (DownloadModel dm : ds.getTotalIncompleteDownloadModels()) {
            if (!ds.isMatchesRunningTaskWith(dm)) {
                DownloadTaskStarter.addOrResumeTask(activity, dm);
                totalTaskDone++;
            }
        }
        activity.showSimpleMessageBox("Total " + totalTaskDone + " downloads are resumed.");
    }

    /**
     * The mirror of resume: only models that match a running task are paused, and only they are
     * counted.
     */
    private void pauseAllDownloadTask() {
        int totalTaskDone = 0;
        DownloadSystem ds = activity.app.downloadSystem;
        for (DownloadModel dm : ds.getTotalIncompleteDownloadModels()) {
            if (ds.isMatchesRunningTaskWith(dm)) {
                DownloadTaskStarter.pauseTask(activity, dm);
                totalTaskDone++;
            }
        }
        activity.showSimpleMessageBox("Total " + totalTaskDone + " downloads are paused.");
    }

    /**
     * Nothing is removed here. The work happens in RemoveAllDownloadCallback.onPositive once the
     * user confirms.
     */
    private void removeAllDownloadTask() {
        DialogUtility.getDefaultBuilder(activity)
                .content(R.string.str_are_you_sure_remove_all_tasks)
                .positiveText(R.string.str_remove_all)
                .negativeText(R.string.str_cancel)
                .callback(new RemoveAllDownloadCallback())
                .build().show();
    }

    private void deleteAllDownloadTask() {
        DeleteAllDownloadDialog deleteAllDownloadDialog = new DeleteAllDownloadDialog(activity);
        deleteAllDownloadDialog.show("Delete All","Cancel","Do you really want to delete all the downloads?");
    }


    /**
     * Returns true only for ACTION_OUTSIDE, consuming it after dismissing. Every other event
     * returns false so the window handles it normally.
     */
    class OutsideTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        }
    }

    class RemoveAllDownloadCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            dialog.dismiss();
            // Unlike resume and pause, there is no running-task check here. Every incomplete model
            // is removed and counted, so the count equals the list size.
            int totalTaskDone = 0;
            for (DownloadModel dm : activity.app.downloadSystem.getTotalIncompleteDownloadModels()) {
                DownloadTaskStarter.removeTask(activity, dm);
                totalTaskDone++;
            }
            activity.showSimpleMessageBox("Total " + totalTaskDone + " downloads are removed.");
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    class DeleteAllDownloadDialog extends YesNoDialog {

        DeleteAllDownloadDialog(MyBase baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onYes(Dialog dialog) {
            int totalTaskDone = 0;
            // Every incomplete model is deleted regardless of whether it is running. The reported
            // count is the list size.
            for (DownloadModel dm : activity.app.downloadSystem.getTotalIncompleteDownloadModels()) {
                DownloadTaskStarter.deleteTask(activity, dm);
                totalTaskDone++;
            }
            activity.showSimpleMessageBox("Total " + totalTaskDone + " downloads are deleted.");
        }

        @Override
        public void onNo(Dialog dialog) {

        }
    }
}
