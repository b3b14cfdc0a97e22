/*
 * Shows the current gift's picture full-screen, without a title bar, in an image view scaled to
 * fit. onCreate claims the gift from GiftManager and decodes its picture from the hashed path.
 * When there is no gift or the file fails to decode, the activity finishes at once. finish and
 * onDestroy both mark the gift shown and then drop it, so whichever runs first reports it and the
 * other skips it.
 */
package com.app.nghia.downloadmanager.appwall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class GiftShowActivity
    extends Activity
{
    public Bitmap bitmap;
    public GiftItem item;
    public View view;
    
	@Override
    public void finish() {
        super.finish();
        
        if (item != null) {
            item.markShown();
            item = null;
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        item = GiftManager.getInstance().getCurrentGift();
        if (item != null) {
            item.claim();
            bitmap = BitmapFactory.decodeFile(AppWallUtils.buildHashedPath(item.getGift().getPicturePath()));
        }
        
        if (bitmap == null) {
            // Also reached with a claimed gift whose picture failed to decode; finish then marks
            // that gift shown.
            finish();
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            view = imageView;
            setContentView(view);
        }
    }
	
    @Override
    protected void onDestroy() {
        if (item != null) {
            item.markShown();
            item = null;
        }
        super.onDestroy();
        
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
