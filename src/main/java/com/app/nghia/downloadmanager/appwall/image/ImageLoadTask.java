/*
 * Loads one image for an ImageView in the background, reading it from its hashed cache path or
 * downloading it first, and caches the decoded bitmap by URL. On the UI thread it shows a default
 * icon before starting and sets the bitmap afterward. A fresh download also tells GiftManager to
 * select the gift for that URL.
 */
package com.app.nghia.downloadmanager.appwall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.GiftManager;
import com.app.nghia.downloadmanager.appwall.AppWallUtils;

import java.io.File;
import java.lang.ref.SoftReference;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private ImageView imageView;
	private String imageUrl;
	private boolean downloaded;

	public ImageLoadTask(ImageView imageView, String imageUrl) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {

		String imagePath = AppWallUtils.buildHashedPath(imageUrl);
		File file = new File(imagePath);

		// A cached file that fails to decode falls through to a new download.
		if (file.exists()) {
			Bitmap result = BitmapFactory.decodeFile(imagePath);
			if (result != null) {
				// Cached under the image URL, the same key ImageLoader looks up.
				ImageLoader.bitmapCache.put(this.imageUrl, new SoftReference(result));
				return result;
			}
		}

		if (ImageLoader.downloadImage(this.imageUrl)) {
			// Set on a successful download even if decoding then fails; onPostExecute also needs a
			// non-null bitmap before it selects the gift.
			this.downloaded = true;
			if (file.exists()) {
				Bitmap result = BitmapFactory.decodeFile(imagePath);
				if (result != null) {
					ImageLoader.bitmapCache.put(this.imageUrl, new SoftReference(result));
					return result;
				}
			}
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		if (imageView != null) {
			imageView.setImageResource(R.drawable.gift_default_icon);
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (this.downloaded && bitmap != null && this.imageUrl != null) {
			GiftManager.getInstance().selectGift(this.imageUrl);
		}
		
		// The view may have been reused for another image URL. Only a matching tag gets the bitmap.
		if (bitmap != null && this.imageView != null && this.imageUrl != null && this.imageUrl.equals(imageView.getTag())) {
			this.imageView.setImageBitmap(bitmap);
		}
	}
}
