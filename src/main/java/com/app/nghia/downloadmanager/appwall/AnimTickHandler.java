/*
 * Drives the switches of an AppWallAnimLayout. Each tick requeues itself after switchInterval when
 * that is positive and stamps lastSwitchMillis. It flips views only when getNextGift returns a
 * gift other than the one shown.
 */
package com.app.nghia.downloadmanager.appwall;

import android.os.Handler;
import android.os.Message;

class AnimTickHandler extends Handler {
    final AppWallAnimLayout layout;
    AnimTickHandler(AppWallAnimLayout appWallAnimLayout) {
        layout = appWallAnimLayout;
    }
    @Override
    public void handleMessage(Message msg) {
        // With an interval of zero or less, a tick fires once and does not repeat.
        if (layout.switchInterval > 0) {
            sendEmptyMessageDelayed(0, layout.switchInterval);
        }
        layout.lastSwitchMillis = System.currentTimeMillis();
        Gift nextGift = layout.getNextGift();

        if (nextGift != null && !nextGift.equals(
                layout.getCurrentHolder().gift)) {

            // scheduleSwitch reads this flag to decide whether to resume with the remaining time.
            layout.switching = true;
            layout.getNextHolder().bind(nextGift);
            layout.showNext();
        }
    }
}
