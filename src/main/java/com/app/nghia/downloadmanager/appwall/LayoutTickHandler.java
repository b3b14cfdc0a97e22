/*
 * Drives the banner's timed switching: each message first queues the next one after switchInterval
 * when that is positive, then records the switch time and advances the gift.
 */
package com.app.nghia.downloadmanager.appwall;

import android.os.Handler;
import android.os.Message;

class LayoutTickHandler extends Handler {

    final AppWallLayout layout;

    LayoutTickHandler(AppWallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.layout.switchInterval > 0) {
            this.sendEmptyMessageDelayed(0, layout.switchInterval);
        }
        this.layout.lastSwitchMillis = System.currentTimeMillis();
        this.layout.advanceGift();
    }
}
