package com.app.nghia.downloadmanager.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the image long-press "download" and the download intent queue system DownloadManager requests. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDownloadStartTest {

    @Test
    public void longPressDownloadAndDownloadIntentQueueRequests() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = MainActivity.currentWebView;
        webView.loadUrl("http://127.0.0.1:9/page.html");
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:9/img/cat.png"));
        // Robolectric's WebView has no engine behind performLongClick: its long-click listener is called as the engine would.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/files/doc.pdf"))
                .putExtra("com.app.example.downloadmanager.Download", 1));

        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, manager.getRequestCount());
        List<Long> ids = new ArrayList<Long>();
        Utils.loadDownloadIds(ids);
        assertEquals(2, ids.size());
        String[] expected = {"img/cat.png", "files/doc.pdf"};
        for (int i = 0; i < 2; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(ids.get(i)));
            assertEquals("http://127.0.0.1:9/" + expected[i], request.getUri().toString());
            String name = expected[i].substring(expected[i].indexOf('/') + 1);
            assertEquals(name, request.getTitle().toString());
            assertTrue(request.getDestination().getPath().endsWith("/Download/" + name));
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        }
    }
}
