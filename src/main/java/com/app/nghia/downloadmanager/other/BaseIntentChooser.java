package com.app.nghia.downloadmanager.other;

import android.content.Intent;

import com.app.nghia.downloadmanager.R;

/**
 * Lets the user pick the app for an intent and starts it; onStartActivity runs just before, as a
 * hook for subclasses.
 */
public abstract class BaseIntentChooser {
    private MyBase baseActivity;
    private Intent intent;

    public BaseIntentChooser(MyBase baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Must be called before show(), which wraps this intent.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void show() {
        String title = this.baseActivity.getString(R.string.str_choose_an_app);
        Intent chooserIntent = Intent.createChooser(this.intent, title);
        // The hook receives the chooser intent and the same title, and runs before the activity
        // starts.
        onStartActivity(chooserIntent, title);
        this.baseActivity.startActivity(chooserIntent);
    }

    public abstract void onStartActivity(Intent intent, String title);
}
