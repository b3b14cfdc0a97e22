/*
 * Wraps one of the two item views in AppWallAnimLayout. It finds the image, name and badge views
 * once, then shows either a bound gift or the owner's default content. The root's id is set to the
 * index given, which the owner uses to tell the current holder from the next. Binding gives the
 * previous gift back to GiftManager. A touch-up opens the detail dialog and pauses the owner's
 * switching.
 */
package com.app.nghia.downloadmanager.appwall;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.dialog.GiftDetailDialog;
import com.app.nghia.downloadmanager.appwall.image.ImageLoader;

class GiftItemHolder implements View.OnTouchListener {
    final AppWallAnimLayout owner;
    Gift gift;
    View root;
    ImageView imageView;
    TextView nameView;
    View newBadge;
    ColorFilter colorFilter;
    public GiftItemHolder(AppWallAnimLayout owner, View root, int viewId) {
        this.owner = owner;
        this.root = root;
        // Ids 0 and 1 let the owner match getCurrentView() to a holder.
        root.setId(viewId);
        this.imageView = (ImageView) root
                .findViewById(R.id.appwall_item_image);
        this.nameView = (TextView) root.findViewById(R.id.appwall_item_name);
        this.newBadge = root.findViewById(R.id.appwall_item_new);

        root.setOnTouchListener(this);
        showDefault();
    }
    private void setImage(Drawable image) {
        if (imageView != null) {
            // The filter is applied to every image set here, both default and gift images.
            imageView.setColorFilter(colorFilter);
            imageView.setImageDrawable(image);
        }
    }
    private void setName(CharSequence name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }
    private void setDescription(CharSequence description) {
    }
    private void setNewBadgeVisible(boolean visible) {
        if (newBadge != null) {
            newBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Rebinding the same reference does not release it, since bind skips release when the gift is
     * unchanged.
     */
    public void refresh() {
        bind(gift);
    }
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        refresh();
    }
    public void bind(Gift gift) {
        // The gift shown before is given back when another one, or none, takes its place.
        if (gift != this.gift) {
            GiftManager.getInstance().releaseGift(this.gift);
        }
        this.gift = gift;

        if (gift == null) {
            showDefault();
        } else {
            Bitmap image = ImageLoader.load(gift.getImageUrl());

            // When the image is not loaded yet, the defaults show but the gift stays bound in
            // this.gift.
            if (image == null) {
                showDefault();
            } else {
                setImage(new BitmapDrawable(owner.getResources(), image));
                setName(gift.getTitle());
                setDescription(gift.getSubtitle());
                setNewBadgeVisible(!gift.isClaimed());
            }
        }
    }
    public void showDefault() {
        setImage(owner.defaultImage);
        setName(owner.defaultTitle);
        setDescription(owner.defaultSubtitle);
        setNewBadgeVisible(false);
    }
    /**
     * Returns autoSwitch, so touches pass through when switching is off.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.autoSwitch && event.getAction() == MotionEvent.ACTION_UP) {
            openGiftDialog();
        }
        return owner.autoSwitch;
    }
    /**
     * pausedAtMillis is zeroed after pausing, so the owner's scheduleSwitch later ticks at once
     * instead of resuming with the time left.
     */
    public void openGiftDialog() {
        GiftDetailDialog dialog = new GiftDetailDialog(owner.getContext());
        dialog.setOnDismissListener(new AnimRestartListener(owner));
        dialog.show();
        owner.pauseSwitching();
        owner.pausedAtMillis = 0L;
    }
}
