package com.app.nghia.downloadmanager.activities;

import android.os.Handler;

/**
 * Handler on the main thread for the tab strip's delayed work.
 */
class TabHandler extends Handler {
}
