package com.app.nghia.downloadmanager.other;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * Offers the text to any app that takes plain text.
     */
    public static void share(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, even when a default app for plain text is set.
        context.startActivity(Intent.createChooser(sendIntent, null));
    }
}
