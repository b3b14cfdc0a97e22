/*
 * Shows a grid of theme colour choices in a layout picked by night mode and screen size, and tints
 * the status bar on API 19 and above. initViews finds the views, wires the back, reset and
 * item-click listeners, builds the colour-name list and hands it to a ColorAdapter. When a result
 * comes back for request code 1 or 2, the returned URI is turned into a file path and appended to
 * the style list that Utils persists, and one more entry is added to the grid. initViews must run
 * before any result arrives, because onActivityResult uses colorList and colorAdapter.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.ColorAdapter;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChangColorActivity extends Activity {

    public GridView gridView;
    public RelativeLayout titleLayout;
    public ColorAdapter colorAdapter;
    public List colorList;
    public ImageView backButton,editButton;

    /**
     * Resolves a URI to a path. A URI with no scheme or the file scheme gives its own path. The
     * content scheme queries the resolver for the media DATA column. Any other scheme leaves the
     * path null. It also returns null for a null URI, a null cursor, an empty cursor or a missing
     * column.
     */
    public String getPathFromUri(Uri shareUri) {
        if (shareUri == null) {
            return null;
        }
        String path = null;
        String scheme = shareUri.getScheme();
        if (scheme == null) {
            path = shareUri.getPath();
        }else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = shareUri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(shareUri, new String[] {
                    MediaStore.Images.ImageColumns.DATA
            }, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Only the first row is read; an empty result leaves path null.
            if (cursor.moveToFirst()) {
                int pathIndex = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (pathIndex > -1) {
                    path = cursor.getString(pathIndex);
                }
            }
            cursor.close();
        }
        return path;
    }

    /**
     * There are four layouts, one for each mix of night mode and MainActivity.isSmallScreen. The
     * views must be found before setUpAdapter runs, since it styles titleLayout and fills
     * gridView.
     */
    public void initViews() {
        if (Utils.isNightMode()) {
            if (MainActivity.isSmallScreen) {
                setContentView(R.layout.change_color_activity_night);
            } else {
                setContentView(R.layout.change_color_activity_night_large);
            }
        } else {
            if (MainActivity.isSmallScreen) {
                setContentView(R.layout.change_color_activity);
            } else {
                setContentView(R.layout.change_color_activity_large);
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintDrawable(Utils.getBackgroundDrawable(this));
        }

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        gridView = (GridView) findViewById(R.id.gridview);
        editButton = (ImageView) findViewById(R.id.title_edit);
        editButton.setOnClickListener(new ChangColorResetClickListener(this));
        gridView.setOnItemClickListener(new ColorItemClickListener(this));
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(new ChangColorBackClickListener(this));
        loadColorNames();
        setUpAdapter();
    }

    /**
     * These six built-in names come first in the grid. onActivityResult appends further entries
     * after them and counts from this fixed total of six.
     */
    public void loadColorNames() {
        colorList = new ArrayList();
        colorList.add("Blue");  //蓝色
        colorList.add("Black"); //黑色
        colorList.add("Green"); //绿色
        colorList.add("Pink");  //粉色
        colorList.add("Orange");//橙色
        colorList.add("Cyan");

    }

    public void setUpAdapter() {
        // In night mode the adapter gets -1 in place of the saved style.
        int style = 0;
        if (Utils.isNightMode()) {
            style = -1;
        } else {
            style = Utils.getStyle();
        }
        Utils.applyStyleBackgroundResource(titleLayout);
        // onActivityResult appends to colorList and then calls notifyDataSetChanged on this
        // adapter so the grid redraws.
        colorAdapter = new ColorAdapter(this, colorList, style, true);
        gridView.setAdapter(colorAdapter);
    }

    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 run the same steps and differ only in the log tag.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Loads the stored style list into a fresh list, appends the resolved path and
                    // saves it back, so each result adds one path to the stored list.
                    List list = new ArrayList();
                    Uri uri = data.getData();
                    String path = getPathFromUri(uri);
                    Utils.loadStyleList(list);
                    list.add(path);
                    Utils.saveStyleList(list);
                    // The numeric suffix is the list size minus 5. With only the six built-in
                    // names the size is 6, so the first added entry gets 1, the next gets 2, and
                    // so on.
                    colorList.add("\u95bc\u5949\u4e9c\u9423\u70ac\u7a0a\u951f\ufffd" + (colorList.size() - 5));
                    colorAdapter.notifyDataSetChanged();
                    Log.i("changle-uri", "" + uri);
                }
                break;
            case 2:
                if (data != null) {
                    List list = new ArrayList();
                    Uri uri = data.getData();
                    String path = getPathFromUri(uri);
                    Utils.loadStyleList(list);
                    list.add(path);
                    Utils.saveStyleList(list);
                    colorList.add("\u95bc\u5949\u4e9c\u9423\u70ac\u7a0a\u951f\ufffd" + (colorList.size() - 5));
                    colorAdapter.notifyDataSetChanged();
                    Log.i("changle-uri2", "" + uri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before initViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
