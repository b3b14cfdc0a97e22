/*
 * Shows one gift at a time in a RelativeLayout whose item views are found by id as children are
 * added. switchHandler, a LayoutTickHandler, drives the switching, and advanceGift picks each next
 * gift with the same switchMode rules as the animated layout. The layout holds one gift from
 * GiftManager in currentGift, and gives it back before replacing or clearing it. A click or
 * touch-up opens GiftDetailDialog and pauses switching. The layout is registered with GiftManager
 * while attached.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.dialog.GiftDetailDialog;
import com.app.nghia.downloadmanager.appwall.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that shows one gift at a time from the item views found among its
 * children, switching to the next gift periodically.
 */
public class AppWallLayout extends RelativeLayout implements
        View.OnClickListener, ViewGroup.OnHierarchyChangeListener, AppWallCallback {

	/**
	 * Compared with pausedAtMillis in restartSwitching to compute the remaining delay; this class
	 * itself never writes it.
	 */
	public long lastSwitchMillis;
	public long pausedAtMillis;

	public Drawable defaultImage;
	public CharSequence defaultTitle;
	public CharSequence defaultSubtitle;

	/**
	 * The gift on screen, or null while the defaults show. It is released through GiftManager
	 * whenever it is replaced or cleared.
	 */
	public Gift currentGift;

	public int switchMode = 0;
	public int imageMode = 1;
	public boolean switchEnabled = true;
	public int switchInterval = 0;
	public ColorFilter colorFilter;

	/*
	 * A reference to the background image view, so we can set the filter or
	 * update the image.
	 */
	public ImageView imageView;
	public TextView nameView;
	public View newBadge;

	public final Handler switchHandler = new LayoutTickHandler(this);

	/**
	 * Builds candidates the same way for modes 0 to 3; a featured gift that is null, hidden,
	 * claimed or unavailable is skipped. Unlike the animated layout, the head of the list is taken
	 * even when it equals currentGift. An empty list, or a mode outside 0 to 3, keeps currentGift
	 * and only redraws.
	 */
	public void advanceGift() {
		List<Gift> gifts = new ArrayList<Gift>();

		if (switchMode == 0) {
			gifts.addAll(GiftManager.getInstance().getGifts());
		} else if (switchMode == 1) {
			Gift featured = GiftManager.getInstance().getFeaturedGift();

			if (featured == null || featured.isHidden()
					|| featured.isClaimed() || !featured.isAvailable()) {
				gifts.addAll(GiftManager.getInstance().getGifts());
			} else if (featured.equals(currentGift)) {
				gifts.addAll(GiftManager.getInstance().getGifts());
				gifts.remove(featured);
			} else {
				gifts.add(featured);
			}

		} else if (switchMode == 2) {
			Gift featured = GiftManager.getInstance().getFeaturedGift();

			if (featured == null || featured.isHidden()
					|| featured.isClaimed() || !featured.isAvailable()) {
				gifts.addAll(GiftManager.getInstance().getGifts());
			} else {
				gifts.add(featured);
			}

		} else if (switchMode == 3) {
			gifts.addAll(GiftManager.getInstance().getGifts());
			Gift featured = GiftManager.getInstance().getFeaturedGift();

			if (featured != null && !featured.isHidden()
					&& !featured.isClaimed() && featured.isAvailable()) {
				gifts.remove(featured);
			}
		}

		if (gifts.isEmpty()) {
			refreshView();
		} else {
			// The old gift is released before the new one is taken off the list that
			// GiftManager.getGifts() returns.
			GiftManager.getInstance().releaseGift(currentGift);
			currentGift = gifts.remove(0);
			GiftManager.getInstance().getGifts().remove(currentGift);
			refreshView();
		}
	}

	/**
	 * The color filter tints only the default image; a loaded gift image is drawn with no filter.
	 */
	private void refreshView() {
		if (currentGift == null) {
			if (imageView != null) {
				imageView.setColorFilter(colorFilter);
				imageView.setImageDrawable(defaultImage);
			}
			if (nameView != null) {
				nameView.setText(defaultTitle);
			}
			if (newBadge != null) {
				newBadge.setVisibility(View.GONE);
			}
		} else {
			if (imageView != null) {
				Bitmap image = ImageLoader.load(currentGift.getImageUrl());

				// A gift whose image cannot be loaded yet is given back and the default content is
				// shown instead.
				if (image == null) {
					GiftManager.getInstance().releaseGift(currentGift);
					currentGift = null;
					imageView.setColorFilter(colorFilter);
					imageView.setImageDrawable(defaultImage);
					if (nameView != null) {
						nameView.setText(defaultTitle);
					}
					if (newBadge != null) {
						newBadge.setVisibility(View.GONE);
					}
					return;
				}

				imageView.setColorFilter(null);
				imageView.setImageBitmap(image);
			}
			if (nameView != null) {
				nameView.setText(currentGift.getTitle());
			}
			if (newBadge != null) {
				// The badge shows only for unclaimed gifts.
				newBadge.setVisibility(currentGift.isClaimed() ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Same timing as the animated layout's scheduleSwitch, but it does not depend on a switching
	 * flag. Example: with an interval of 8000, a last switch at 20000 and a pause at 26000, the
	 * delay is min(8000 - 6000, 8000) = 2000.
	 */
	void restartSwitching() {
		if (switchHandler.hasMessages(0)) {
			switchHandler.removeMessages(0);
		}

		if (switchEnabled && imageMode == 1) {
			if (pausedAtMillis > lastSwitchMillis && lastSwitchMillis > 0L) {
				switchHandler.sendEmptyMessageDelayed(0, Math.min(
						switchInterval
								- (pausedAtMillis - lastSwitchMillis),
						switchInterval));
			} else {
				switchHandler.sendEmptyMessage(0);
			}
		} else {
			// With switching off or imageMode other than 1, the gift is released and the defaults
			// are shown.
			GiftManager.getInstance().releaseGift(currentGift);
			currentGift = null;
			refreshView();
		}
	}

	/**
	 * pausedAtMillis is stamped only when a pending tick was removed.
	 */
	private void pauseSwitching() {
		if (switchHandler.hasMessages(0)) {
			switchHandler.removeMessages(0);
			pausedAtMillis = System.currentTimeMillis();
		}
	}

	public AppWallLayout(Context context) {
		super(context);

		setupView(null);
	}

	public AppWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupView(attrs);
	}

	public AppWallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setupView(attrs);
	}

	/**
	 * Reads the same attributes as the animated layout, but no item layout is needed, since the
	 * item views come from the children. The hierarchy listener keeps the view references in step
	 * with those children.
	 */
	private void setupView(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getResources().obtainAttributes(attrs,
					R.styleable.AppWallLayout);

			imageMode = a.getInt(R.styleable.AppWallLayout_imageMode, imageMode);
			switchMode = a.getInt(R.styleable.AppWallLayout_switchMode, switchMode);
			switchEnabled = a.getBoolean(R.styleable.AppWallLayout_autoSwitch, switchEnabled);
			switchInterval = a.getInt(R.styleable.AppWallLayout_switchInterval, switchInterval);
			defaultImage = a.getDrawable(R.styleable.AppWallLayout_defaultImage);
			defaultTitle = a.getText(R.styleable.AppWallLayout_defaultTitle);
			defaultSubtitle = a.getText(R.styleable.AppWallLayout_defaultSubtitle);
			a.recycle();
		}

		setOnHierarchyChangeListener(this);
		setOnClickListener(this);
	}

	@Override
	public void onLoadStart() {

	}

	/**
	 * restartSwitching either shows the new defaults at once, when switching is off, or queues a
	 * tick.
	 */
	public void setDefaultContent(Drawable image, String title) {
		defaultImage = image;
		defaultTitle = title;

		restartSwitching();
	}

	/**
	 * Clears the gift and redraws the defaults, then queues an immediate tick. Updates are ignored
	 * while switching is disabled.
	 */
	@Override
	public void onGiftsUpdated(boolean update) {
		if (switchEnabled && update) {
			currentGift = null;
			refreshView();

			if (switchHandler.hasMessages(0)) {
				switchHandler.removeMessages(0);
			}
			switchHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	protected void onAttachedToWindow() {
		if (switchEnabled) {
			restartSwitching();
		}

		GiftManager.getInstance().register(this);

		super.onAttachedToWindow();
	}

	/**
	 * findViewById searches the whole subtree, so nested views are found too. Each lookup runs
	 * only while its reference is null, so the first match is kept and set to the default content.
	 */
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child != null) {
			if (imageView == null) {
				imageView = (ImageView) findViewById(R.id.appwall_item_image);

				if (imageView != null) {
					imageView.setColorFilter(colorFilter);
					imageView.setImageDrawable(defaultImage);
				}
			}
			if (nameView == null) {
				nameView = (TextView) findViewById(R.id.appwall_item_name);

				if (nameView != null) {
					nameView.setText(defaultTitle);
				}
			}
			if (newBadge == null) {
				newBadge = findViewById(R.id.appwall_item_new);

				if (newBadge != null) {
					newBadge.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child != null) {
			// Only direct children with these ids clear a reference.
			if (child.getId() == R.id.appwall_item_image) {
				imageView = null;
			} else if (child.getId() == R.id.appwall_item_name) {
				nameView = null;
			} else if (child.getId() == R.id.appwall_item_new) {
				newBadge = null;
			}
		}
	}

	/**
	 * pausedAtMillis is zeroed after pausing, so the next restartSwitching ticks at once and does
	 * not resume the remaining interval. The dismiss listener receives this layout.
	 */
	@Override
	public void onClick(View v) {
		GiftDetailDialog dialog = new GiftDetailDialog(getContext());
		dialog.setOnDismissListener(new LayoutRestartListener(this));
		dialog.show();

		pauseSwitching();
		pausedAtMillis = 0L;
    }

	/**
	 * The gift is released and the defaults are drawn before unregistering, so no gift stays held
	 * while detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		pauseSwitching();

		GiftManager.getInstance().releaseGift(currentGift);
		currentGift = null;
		refreshView();
		GiftManager.getInstance().removeListener(this);

		super.onDetachedFromWindow();
	}

	/**
	 * Returns switchEnabled, so touches are not consumed when switching is off. Because
	 * super.onTouchEvent is skipped, a touch reaches onClick only through this call.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (switchEnabled && event.getAction() == MotionEvent.ACTION_UP) {
			onClick(this);
		}
		return switchEnabled;
	}

	/**
	 * When hidden, the pending tick is removed. When visible again, ticks restart only if the
	 * interval is positive.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (switchEnabled) {
			if (visibility == View.VISIBLE) {
				if (switchInterval > 0) {
					restartSwitching();
				}
			} else {
				pauseSwitching();
			}

			super.onVisibilityChanged(changedView, visibility);
		}
	}

	/**
	 * Color filter applied to the default image.
	 * 
	 * @param colorFilter
	 *            — The color filter to apply, or null to remove the existing
	 *            color filter
	 */
	public void setColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		// The redraw shows the filter only when no gift is shown.
		refreshView();
	}

	/**
	 * Image mode; switching only runs in mode 1.
	 */
	public void setImageMode(int imageMode) {
		// The three setters restart switching only when the value actually changes, so re-setting
		// the same value keeps the current timing.
		if (this.imageMode != imageMode) {
			this.imageMode = imageMode;

			restartSwitching();
		}
	}

	/**
	 * Enables or disables auto-switching.
	 */
	public void setSwitchEnabled(boolean switchEnabled) {
		if (this.switchEnabled != switchEnabled) {
			this.switchEnabled = switchEnabled;

			restartSwitching();
		}
	}

	/**
	 * Changes which gifts the layout picks from.
	 * 
	 * <ul>
	 * <li>0: all gifts in order</li>
	 * <li>1: the featured gift, alternating with the other gifts</li>
	 * <li>2: only the featured gift, or all gifts when it is not usable</li>
	 * <li>3: all gifts except the featured one</li>
	 * </ul>
	 */
	public void setSwitchMode(int switchMode) {
		if (this.switchMode != switchMode) {
			this.switchMode = switchMode;

			restartSwitching();
		}
	}
}
