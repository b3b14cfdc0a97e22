/*
 * Checks that a VIEW intent carrying the download extra, sent to a running MainActivity through
 * newIntent, queues exactly one request on the system DownloadManager, and that Utils stores the
 * id it got. The request's URI, title, destination and notification setting are read through
 * Robolectric's ShadowDownloadManager.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: an intent with the download extra queues a system DownloadManager request (the image
 * long-press "download" takes the same Utils.startDownload: BrowserActionsTest.longPressOnLinkAndImageOpensTheirMenus).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyDownloadStartTest {

    @Test
    public void downloadIntentQueuesARequestIntoThePublicDownloadFolder() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling after setup runs any work that startup posted before the intent arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent goes through newIntent, so the activity already running handles it; the
        // shadow DownloadManager only records the request.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/files/doc.pdf"))
                .putExtra("com.app.example.downloadmanager.Download", 1));

        ShadowDownloadManager manager = shadowOf((DownloadManager) controller.get().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        List<Long> ids = new ArrayList<Long>();
        // Utils reads back the stored download ids; the single id must be the request's.
        Utils.loadDownloadIds(ids);
        assertEquals(1, ids.size());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(ids.get(0)));
        assertEquals("http://127.0.0.1:9/files/doc.pdf", request.getUri().toString());
        // The title is the last segment of the URL path.
        assertEquals("doc.pdf", request.getTitle().toString());
        // The file goes to the public Download folder under the same name.
        assertTrue(request.getDestination().getPath().endsWith("/Download/doc.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
    }
}
