/*
 * A ViewFlipper that holds two inflated copies of one item layout and cycles gifts between them
 * with a chosen animation. AnimTickHandler posts message 0 as the tick; each tick asks getNextGift
 * for a gift, binds it into the holder not on screen, and calls showNext. The timing fields are
 * shared with the handler and the holders, so a pause can later resume with only the time left.
 * While attached, the layout is registered with GiftManager; on detach it gives back the gift it
 * shows and unregisters.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.animation.Rotate3DAnimation;

import java.util.ArrayList;
import java.util.List;

public class AppWallAnimLayout extends ViewFlipper implements AppWallCallback {
    /**
     * Stamped by AnimTickHandler on every tick and compared with pausedAtMillis in scheduleSwitch.
     */
    public long lastSwitchMillis;
    /**
     * Set by pauseSwitching when it removes a pending tick. Detaching and opening the dialog reset
     * it to 0, so the next schedule ticks at once instead of resuming.
     */
    public long pausedAtMillis;
    CharSequence defaultSubtitle;
    CharSequence defaultTitle;
    public boolean switching;
    /**
     * Milliseconds between ticks; 0 means a tick fires once and does not repeat.
     */
    public int switchInterval;
    /**
     * Selects the candidate rule in getNextGift (0 to 3); any other value yields no gift.
     */
    public int switchMode;
    /**
     * scheduleSwitch queues ticks only when this is 1 and autoSwitch is on.
     */
    public int imageMode;
    public boolean autoSwitch;
    public int animDuration;
    public final Handler switchHandler;
    /**
     * Set only when the constructor receives attributes; the other methods expect both holders to
     * be non-null.
     */
    public GiftItemHolder firstHolder;
    public GiftItemHolder secondHolder;
    Drawable defaultImage;
    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoSwitch = true;
        imageMode = 1;
        switchInterval = 0;
        switchMode = 0;
        // Set before setAnimStyle runs, so the animations built there use 400 ms; changing this
        // field later does not change them.
        animDuration = 400;
        switching = false;
        switchHandler = new AnimTickHandler(this);
        if (attrs != null) {
            TypedArray appWallLayout = getResources().obtainAttributes(attrs, R.styleable.AppWallLayout);
            int itemLayout = appWallLayout.getResourceId(R.styleable.AppWallLayout_itemLayout, 0);
            // The TypedArray is recycled before throwing, so it is not leaked when no itemLayout
            // is given.
            if (itemLayout == 0) {
                appWallLayout.recycle();
                throw new IllegalArgumentException("itemlayout cannot be null!");
            }
            setAnimStyle(appWallLayout.getInt(R.styleable.AppWallLayout_animStyle, 0));
            imageMode = appWallLayout.getInt(R.styleable.AppWallLayout_imageMode, imageMode);
            switchMode = appWallLayout.getInt(R.styleable.AppWallLayout_switchMode, switchMode);
            autoSwitch = appWallLayout.getBoolean(R.styleable.AppWallLayout_autoSwitch, autoSwitch);
            switchInterval = appWallLayout.getInt(R.styleable.AppWallLayout_switchInterval, switchInterval);
            defaultImage = appWallLayout.getDrawable(R.styleable.AppWallLayout_defaultImage);
            defaultTitle = appWallLayout.getText(R.styleable.AppWallLayout_defaultTitle);
            defaultSubtitle = appWallLayout.getText(R.styleable.AppWallLayout_defaultSubtitle);
            appWallLayout.recycle();
            // Two copies of the same layout let one holder show the current gift while the other
            // is filled for the next flip.
            View inflatedView = inflate(getContext(), itemLayout, null);
            View inflatedView2 = inflate(getContext(), itemLayout, null);
            addView(inflatedView);
            addView(inflatedView2);
            // The holders set the ids of their roots to 0 and 1. getCurrentHolder and
            // getNextHolder compare against these ids.
            firstHolder = new GiftItemHolder(this, inflatedView, 0);
            secondHolder = new GiftItemHolder(this, inflatedView2, 1);
        }
    }
    /**
     * Clears any queued tick first, so at most one tick is pending. Example of a resume: with an
     * interval of 5000, a last switch at 10000 and a pause at 13000, the delay is min(5000 - 3000,
     * 5000) = 2000. If the pause came more than one interval after the switch, the delay is
     * negative, and Handler treats that as zero. When switching is off, the shown gift is given
     * back and the defaults appear.
     */
    public void scheduleSwitch() {
        if (switchHandler.hasMessages(0)) {
            switchHandler.removeMessages(0);
        }
        if (autoSwitch && imageMode == 1) {
            if (switching && pausedAtMillis > lastSwitchMillis && lastSwitchMillis > 0L) {
                switchHandler.sendEmptyMessageDelayed(0,
                        Math.min(switchInterval - (pausedAtMillis - lastSwitchMillis),
                                switchInterval));
            } else {
                switchHandler.sendEmptyMessage(0);
            }
        } else {
            GiftManager.getInstance().releaseGift(getCurrentHolder().gift);
            getCurrentHolder().bind(null);
        }
    }
    /**
     * pausedAtMillis is recorded only when a tick was actually pending; otherwise the earlier
     * value stays.
     */
    public void pauseSwitching() {
        if (switchHandler.hasMessages(0)) {
            switchHandler.removeMessages(0);
            pausedAtMillis = System.currentTimeMillis();
        }
    }
    /**
     * Matches the flipper's displayed child by id (0 or 1) against firstHolder's root; any other
     * child counts as secondHolder.
     */
    public GiftItemHolder getCurrentHolder() {
        return firstHolder.root.getId() == getCurrentView().getId()
                ? firstHolder : secondHolder;
    }
    /**
     * Builds a candidate list from switchMode and looks only at its first entry. Mode 0 uses all
     * gifts. Mode 1 uses the featured gift alone unless it is already shown, in which case it uses
     * all other gifts, so the featured gift alternates with the rest. Mode 2 uses only the
     * featured gift. Mode 3 uses all gifts but the featured one. In modes 1 to 3, a featured gift
     * that is null, hidden, claimed or unavailable counts as absent.
     */
    public Gift getNextGift() {
        List<Gift> gifts = new ArrayList<Gift>();
        if (switchMode == 0) {
            gifts.addAll(GiftManager.getInstance().getGifts());

        } else if (switchMode == 1) {
            Gift featuredGift = GiftManager.getInstance().getFeaturedGift();
            if (featuredGift == null || featuredGift.isHidden()
                    || featuredGift.isClaimed() || !featuredGift.isAvailable()) {
                gifts.addAll(GiftManager.getInstance().getGifts());
            } else if (featuredGift.equals(getCurrentHolder().gift)) {
                gifts.addAll(GiftManager.getInstance().getGifts());
                gifts.remove(featuredGift);
            } else {
                gifts.add(featuredGift);
            }
        } else if (switchMode == 2) {
            Gift featuredGift = GiftManager.getInstance().getFeaturedGift();
            if (featuredGift == null || featuredGift.isHidden()
                    || featuredGift.isClaimed() || !featuredGift.isAvailable()) {
                gifts.addAll(GiftManager.getInstance().getGifts());
            } else {
                gifts.add(featuredGift);
            }

        } else if (switchMode == 3) {
            gifts.addAll(GiftManager.getInstance().getGifts());
            Gift featuredGift = GiftManager.getInstance().getFeaturedGift();
            if (!(featuredGift == null || featuredGift.isHidden()
                    || featuredGift.isClaimed() || !featuredGift.isAvailable())) {
                gifts.remove(featuredGift);
            }
        }
        Gift gift = null;
        // Returns null, so nothing flips, when the list is empty or its head is already shown.
        // Otherwise the shown gift is released, and the chosen one is taken off the list that
        // GiftManager.getGifts() returns.
        if (!gifts.isEmpty()) {
            Gift firstGift = gifts.get(0);
            if (!firstGift.equals(getCurrentHolder().gift)) {
                GiftManager.getInstance().releaseGift(getCurrentHolder().gift);
                gift = gifts.remove(0);
                GiftManager.getInstance().getGifts().remove(gift);
            }
        }
        return gift;
    }
    public GiftItemHolder getNextHolder() {
        return firstHolder.root.getId() != getCurrentView().getId()
                ? firstHolder : secondHolder;
    }
    /**
     * Style 0 slides the new view in from the right and the old one out to the left. Style 1
     * slides the new view up from below. Style 2 turns the views in 3D about 90 degrees. Other
     * values leave the flipper's animations unset.
     */
    private void setAnimStyle(int animStyle) {
        Animation animation;
        if (animStyle == 0) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setInAnimation(animation);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setOutAnimation(animation);
        } else if (animStyle == 1) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setInAnimation(animation);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setOutAnimation(animation);
        } else if (animStyle == 2) {
            animation = new Rotate3DAnimation(90.0f, 0.0f);
            // The start offset equals the duration, so the incoming rotation begins only once the
            // outgoing one has finished.
            animation.setStartOffset(animDuration);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setInAnimation(animation);
            animation = new Rotate3DAnimation(0.0f, -90.0f);
            animation.setDuration(animDuration);
            animation.setFillAfter(true);
            setOutAnimation(animation);
        }
    }
    /**
     * An update clears the shown holder and queues an immediate tick. Updates are ignored while
     * autoSwitch is off.
     */
    @Override
    public void onGiftsUpdated(boolean update) {
        if (autoSwitch && update) {
            getCurrentHolder().bind(null);
            if (switchHandler.hasMessages(0)) {
                switchHandler.removeMessages(0);
            }
            switchHandler.sendEmptyMessage(0);
        }
    }
    /**
     * Switching is scheduled before registering with GiftManager, so the first tick can pick from
     * gifts that are already loaded.
     */
    @Override
    protected void onAttachedToWindow() {
        if (autoSwitch) {
            scheduleSwitch();
        }
        GiftManager.getInstance().register(this);
        super.onAttachedToWindow();
    }
    /**
     * pausedAtMillis is zeroed after the pause, so a later attach starts with an immediate tick
     * and does not resume old timing. switching is also cleared for the same reason.
     */
    @Override
    protected void onDetachedFromWindow() {
        pauseSwitching();
        pausedAtMillis = 0L;
        GiftManager.getInstance().releaseGift(getCurrentHolder().gift);
        getCurrentHolder().bind(null);
        switching = false;
        GiftManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
    /**
     * When hidden, the pending tick is removed. When shown again, ticks are rescheduled only if
     * the interval is positive.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (autoSwitch) {
            if (visibility != View.VISIBLE) {
                pauseSwitching();
            } else if (switchInterval > 0) {
                scheduleSwitch();
            }
            super.onVisibilityChanged(changedView, visibility);
        }
    }
    /**
     * Each holder stores the filter and rebinds its current gift, so the filter takes effect at
     * once.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        firstHolder.setColorFilter(colorFilter);
        secondHolder.setColorFilter(colorFilter);
    }
    /**
     * Load start and end need no action here; only onGiftsUpdated drives switching.
     */
    @Override
    public void onLoadStart() {

    }
    @Override
    public void onLoadEnd() {

    }
}
