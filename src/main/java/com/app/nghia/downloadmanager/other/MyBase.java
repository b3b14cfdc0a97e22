package com.app.nghia.downloadmanager.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's activities. When a subclass gives a layout id, onCreate sets it and then calls
 * onInitialization; with 0 it does nothing view-related, so the subclass can set its own window
 * features first. Back goes to onExit.
 */
public abstract class MyBase extends AppCompatActivity {

    public App app;
    public boolean isPremiumUser;
    private boolean isBackPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is set before the layout and onInitialization, so subclasses can use it in both.
        app = (App) getApplication();

        // With 0, the subclass must call setContentView itself, and onInitialization is not called
        // from here.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            onInitialization();
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void onInitialization() {

    }

    protected abstract void onExit();

    @Override
    public void onBackPressed() {
        // Back never runs the default handling, so the activity closes only when onExit finishes
        // it.
        onExit();
    }

    /**
     * The first press only shows a toast; a second press within two seconds finishes the activity.
     */
    public void exitActivityOnDoublePress() {
        if (isBackPressedOnce) {
            finish();
            return;
        }
        isBackPressedOnce = true;
        toast("Press back again to exit");
        // The Handler binds to the calling thread's looper, so this must run on the UI thread.
        // After 2000 ms a single press counts as the first again.
        new Handler().postDelayed(new ResetBackPressRunnable(), 2000);
    }

    class ResetBackPressRunnable implements Runnable {

        @Override
        public void run() {
            isBackPressedOnce = false;
        }
    }

    public void showSimpleMessageBox(String message) {
        new MessageBox(this).show(message, false, null);
    }

    public void showSimpleMessageBox(int messageResId) {
        showSimpleMessageBox(getString(messageResId));
    }

    public void showSimpleMessageBox(int messageResId, MessageBox.OnOkListener onOkListener) {
        new MessageBox(this).show(getString(messageResId), false, onOkListener);
    }

    public void showSimpleHtmlMessageBox(String html) {
        new MessageBox(this).show(html, true, null);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
