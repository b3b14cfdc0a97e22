/*
 * Wraps one Gift for full-screen display: it records whether the gift's picture is cached, opens
 * GiftShowActivity only when it is, and reports load events to an optional listener. Claiming
 * bumps the persisted click count through GiftManager and makes GiftManager.getCurrentGift build a
 * fresh item on its next call.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.Intent;

import com.app.nghia.downloadmanager.appwall.animation.AppWallCallbackAdapter;

import java.io.File;

/**
 * Package item holds an promoted package and shows a full screen image of it.
 */
public class GiftItem {

    private Gift gift;

    private boolean available;
    private boolean shown = true;
    private boolean claimed;

    private AppWallCallbackAdapter listener;


    public GiftItem(Gift gift) {
        this.gift = gift;
        // Availability is known from construction, so show works without a separate check.
        checkAvailable();
    }

    /**
     * Checks whether the gift picture exists in the cache and is not empty.
     */
    public void checkAvailable() {
        File file = new File(AppWallUtils.buildHashedPath(gift.getPicturePath()));
        // Looked up under the hashed path of the picture path, not the icon path that
        // Gift.isAvailable uses.
        this.available = file.isFile() && file.exists() && file.length() > 0;
    }

    /**
     * Starts the gift show activity if the picture is available.
     */
    public void show(Context context) {
        if (available) {
            Intent intent = new Intent();
            intent.setClass(context, GiftShowActivity.class);
            // NEW_TASK lets a context that is not an activity start it; SINGLE_TOP avoids stacking
            // a second copy on an open one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setListener(AppWallCallbackAdapter l) {
        listener = l;
    }

    /**
     * Unlike checkAvailable, this setter notifies the listener: success when true, failure when
     * false.
     */
    public void setAvailable(boolean available) {
        this.available = available;
        if (listener != null) {
            if (available) {
                listener.onLoadSucceeded();
            } else {
                listener.onLoadFailed();
            }
        }
    }

    public boolean isClaimed() {
        return this.claimed;
    }

    public Gift getGift() {
        return this.gift;
    }

    public void claim() {
        this.claimed = true;
        GiftManager.getInstance().setClickCount(gift, gift.getClickCount() + 1);
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    public void markShown() {
        shown = true;
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    public boolean isAvailable() {
        return available;
    }

}
