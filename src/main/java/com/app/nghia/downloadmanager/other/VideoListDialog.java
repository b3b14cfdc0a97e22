/*
 * Lists an array of video URLs in a MaterialDialog. Tapping a row closes the list and opens
 * VideoFileUrlOption for that URL, with a file name guessed from the URL. The adapter reads the
 * array held by the outer class, so row positions are array indexes.
 */
package com.app.nghia.downloadmanager.other;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

public class VideoListDialog {
    private MaterialDialog dialog;
    private MainActivity webActivity;
    private String[] videoUrls;

    class VideoItemClickListener implements AdapterView.OnItemClickListener {
        VideoItemClickListener() {
        }

        /**
         * Any exception while dismissing or opening the options is caught and shown as a generic
         * error message instead.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                VideoListDialog.this.dialog.dismiss();
                String videoUrl = VideoListDialog.this.videoUrls[position];
                // guessFileName gets null content-disposition and MIME type, so it derives the
                // name from the URL alone.
                VideoFileUrlOption.showOption(VideoListDialog.this.webActivity, videoUrl, URLUtil.guessFileName(videoUrl, null, null));
            } catch (Exception e) {
                VideoListDialog.this.webActivity.showSimpleMessageBox(R.string.str_something_went_wrong);
            }
        }
    }

    class VideoUrlListAdapter extends BaseAdapter {
        VideoUrlListAdapter() {
        }

        public int getCount() {
            return VideoListDialog.this.videoUrls.length;
        }

        public Object getItem(int position) {
            return VideoListDialog.this.videoUrls[position];
        }

        /**
         * The id is just the position, because rows have no separate stable ids.
         */
        public long getItemId(int id) {
            return id;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are inflated only when there is no recycled view, so the font is set once per
            // inflated row.
            if (view == null) {
                view = View.inflate(VideoListDialog.this.webActivity, R.layout.layout_video_url_list_row, null);
                TextView videoNameView = (TextView) view.findViewById(R.id.video_name);
                videoNameView.setTypeface(Font.LatoRegular);
            }
            // recycled rows must show the url of their current position
            TextView videoNameView = (TextView) view.findViewById(R.id.video_name);
            videoNameView.setText(VideoListDialog.this.videoUrls[position]);
            return view;
        }
    }

    /**
     * Keeps the caller's array rather than a copy; a null array makes getCount throw once the list
     * asks for its size.
     */
    VideoListDialog(MainActivity webActivity, String[] videoUrls) {
        this.webActivity = webActivity;
        this.videoUrls = videoUrls;
        init();
    }

    private void init() {
        this.dialog = new MaterialDialog.Builder(this.webActivity).typeface(Font.LatoRegular, Font.LatoRegular).title(R.string.str_all_videos).customView(R.layout.dialog_video_url_list, false).build();
        View customView = this.dialog.getCustomView();
        // Without a custom view the list gets no adapter or click listener, and the dialog shows
        // nothing to pick.
        if (customView != null) {
            ListView videoListView = (ListView) customView.findViewById(R.id.video_list);
            videoListView.setAdapter(getVideoListAdapter());
            videoListView.setOnItemClickListener(new VideoItemClickListener());
        }
    }

    private BaseAdapter getVideoListAdapter() {
        return new VideoUrlListAdapter();
    }

    /**
     * The dialog is built in the constructor, so show can be called right after construction.
     */
    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void close() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
