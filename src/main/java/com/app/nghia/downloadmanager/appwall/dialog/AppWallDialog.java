package com.app.nghia.downloadmanager.appwall.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.Gift;
import com.app.nghia.downloadmanager.appwall.image.ImageLoader;

@SuppressLint("InflateParams") public class AppWallDialog extends Dialog implements DialogInterface.OnDismissListener {
	
	/**
	 * The most recently shown dialog. It is set by showGift and cleared when it is dismissed.
	 */
	private static AppWallDialog current;

	public AppWallDialog(Context context, Gift gift) {
		super(context, R.style.appwall_custom_dialog);
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_appwall, null);
	    
	    // set the image view
	    ImageLoader.display((ImageView) view.findViewById(R.id.appwall_image), gift.getIconPath());
	    
	    // set the "More details" text view
	    TextView details_tv = ((TextView) view.findViewById(R.id.appwall_details));

	    ((TextView) view.findViewById(R.id.appwall_name)).setText(gift.getTitle());
	    details_tv.setText(gift.getDetails());

	    // close on click and dismiss click listeners
	    view.findViewById(R.id.appwall_dialog_button1).setOnClickListener(
	        new DismissClickListener(this, context));
	    view.findViewById(R.id.appwall_dialog_button2).setOnClickListener(
	        new DownloadClickListener(this, context, gift));

	    setContentView(view);
	    setOnDismissListener(this);
	}

	  
	/**
	 * onDismiss also clears current. The explicit null covers the same path.
	 */
	public static void dismissCurrent() {
	    if (current != null) {
	      current.dismiss();
	      current = null;
	    }
	}
	
	public static void showGift(Context context, Gift gift) {
		// A null context shows nothing.
		if (context != null) {
			// Replaces the reference to any earlier dialog.
			current = new AppWallDialog(context, gift);
			current.show();

		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	    if (current == dialog) {
	      current = null;
	    }
	}
	
	/**
	 * Sized in onStart, so every show picks up the current orientation.
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics metrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(metrics);
	    // The width in inches is compared against the bands below; 1080 px at 480 dpi gives 2.25.
	    float width = (float) metrics.widthPixels / metrics.densityDpi;
	    int screen_width = metrics.widthPixels;
	    boolean isLandscape = getContext().getResources()
	        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	    // Example: 2.25 in portrait is in the band ≤ 2.25, giving 0.88 × 1080 = 950 px of dialog width.
	    float scale = 0.7f;
	    
	    // pick the dialog width as a share of the screen width, by screen size and orientation
	    if (width <= 2.0f) {
	      if (isLandscape) {
	        scale = 0.7f;
	      } else {
	        scale = 0.9f;
	      }
	    } else if (width <= 2.25f) {
	      if (isLandscape) {
	        scale = 0.68f;
	      } else {
	        scale = 0.88f;
	      }
	    } else if (width <= 3.75f) {
	      if (isLandscape) {
	        scale = 0.62f;
	      } else {
	        scale = 0.80f;
	      }
	    } else if (width <= 4.8f) {
	      if (isLandscape) {
	        scale = 0.60f;
	      } else {
	        scale = 0.70f;
	      }
	    } else {
	      if (isLandscape) {
	        scale = 0.50f;
	      } else {
	        scale = 0.60f;
	      }
	    }
	    
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.gravity = Gravity.CENTER;
	    lp.width = (int) (screen_width * scale);
	    // The height follows the inflated layout. Only the width is scaled.
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    lp.horizontalMargin = 0.0f;
	    lp.dimAmount = 0.3f;
	    getWindow().setAttributes(lp);

	}

}
