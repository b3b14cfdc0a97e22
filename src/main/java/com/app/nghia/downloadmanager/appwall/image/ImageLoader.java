package com.app.nghia.downloadmanager.appwall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.appwall.GiftItem;
import com.app.nghia.downloadmanager.appwall.AppWallUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	/**
	 * Tasks without a view go to the prefetch pool. Views whose file is missing use the load pool.
	 */
	public static ThreadPoolExecutor prefetchExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
	
	public static ThreadPoolExecutor loadExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
	
	/**
	 * One thread decodes files already on disk for visible views.
	 */
	public static ThreadPoolExecutor cacheExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
	
	/**
	 * Maps the image URL to a SoftReference of the Bitmap, so the GC may drop entries under memory
	 * pressure.
	 */
	public static HashMap bitmapCache = new HashMap();
	
	static {
		// Idle pools release their threads after 10 seconds.
		prefetchExecutor.allowCoreThreadTimeOut(true);
		loadExecutor.allowCoreThreadTimeOut(true);
		cacheExecutor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * Saves the image under its hashed path. It is written to a temporary file first, so a
	 * half-written image is never taken for a cached one.
	 */
	public static boolean downloadImage(String imageUrl) {
		boolean success = false;
		HttpURLConnection urlConnection = null;
		OutputStream outputStream = null;
		try {
			File file = new File(AppWallUtils.buildHashedPath(imageUrl));
			file.getParentFile().mkdirs();
			File tempFile = new File(file.getPath() + ".tmp");
			urlConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
			urlConnection.setConnectTimeout(5000);
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = urlConnection.getInputStream();
				outputStream = new FileOutputStream(tempFile);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, count);
				}
				outputStream.close();
				outputStream = null;
				success = tempFile.renameTo(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppWallUtils.closeQuietly(outputStream);
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return success;
	}

	public static Bitmap load(String imageUrl) {
		SoftReference ref = (SoftReference) bitmapCache.get(imageUrl);
		Bitmap result = null;
		
		if (ref != null) {
			result = (Bitmap) ref.get();
			// A cleared or recycled entry is decoded again from disk.
			if (result != null && !result.isRecycled()) {
				return result;
			}
		}
		
		result = BitmapFactory.decodeFile(AppWallUtils.buildHashedPath(imageUrl));
		// A failed decode caches a reference to null, so the next call decodes again.
		bitmapCache.put(imageUrl, new SoftReference(result));
		return result;
	}
	
	public static void display(ImageView imageView, String imageUrl) {
		if (imageView != null) {
			// The tag records the latest image URL for this view, so an older task won't overwrite
			// it.
			imageView.setTag(imageUrl);
		}
		
		SoftReference ref = (SoftReference) bitmapCache.get(imageUrl);
		Bitmap result = null;
		
		if (ref != null) {
			result = (Bitmap) ref.get();
			if (result != null && !result.isRecycled()) {
				if (imageView != null) {
					imageView.setImageBitmap(result);
				}
				return;
			}
		}
		
		// A missing file always starts a task. An existing file with no view needs nothing more.
		if (!new File(AppWallUtils.buildHashedPath(imageUrl)).exists()) {
			new ImageLoadTask(imageView, imageUrl).executeOnExecutor(imageView == null ? prefetchExecutor: loadExecutor, new Void[0]);
		} else if (imageView != null) {
			new ImageLoadTask(imageView, imageUrl).executeOnExecutor(cacheExecutor, new Void[0]);
		}
	}
	
	/**
	 * Downloads the gift picture on the prefetch pool when it is not cached yet.
	 */
	public static void prefetch(GiftItem item) {
		if (!item.isAvailable()) {
			prefetchExecutor.execute(new PrefetchTask(item));
		}
	}
}
