/*
 * Downloads one gift's picture and stores the result of ImageLoader.downloadImage as the item's
 * availability.
 */
package com.app.nghia.downloadmanager.appwall.image;

import com.app.nghia.downloadmanager.appwall.GiftItem;

class PrefetchTask implements Runnable {

	final GiftItem item;

	PrefetchTask(GiftItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.setAvailable(ImageLoader.downloadImage(item.getGift().getPicturePath()));
	}
}
