/*
 * A ListView whose rows can be reordered by dragging their handle image. A down event on a handle
 * snapshots the row into a bitmap, floats it in a WindowManager overlay, blanks the row through
 * the adapter's holdPosition and copies the items into the adapter's temp list. Move events slide
 * the overlay, scroll the list near its edges and reorder the temp list one row at a time while
 * animating each neighbour passed. Up or cancel removes the overlay, commits the temp order,
 * reports origin and final positions to dragListener and redraws the rows; DragHandler can run the
 * same move and drop steps.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.DragListener;

public class DragListView extends ListView {

    public DragListener dragListener;

    /**
     * Runs the drop and move steps when it receives the matching messages.
     */
    Handler handler = new DragHandler(this);
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;

    private ImageView dragImage;

    ///移动的viewGroup
    private ViewGroup dragItemView = null;
    private boolean dragging = false;
    ///第一个
    private int firstVisible;
    ///停止转换向下的
    private int turnPositionDown;
    ///停止转换向上的
    private int turnPositionUp;
    private boolean pendingDrop = false;

    ///touch偏移量
    private int touchOffsetY;
    /**
     * Distance from the list's top to the screen's top, added to list y values to place the
     * overlay.
     */
    private int rawOffsetY;
    ///item 间距
    private int itemSpacing = 0;
    /**
     * Spacing and scroll edges are measured once, on the first down event that lands on a row.
     */
    private boolean spacingReady = false;
    ///拖动位置
    private int dropPosition;
    ///原始位置
    private int originPosition;
    ///现在的位置
    private int currentPosition;
    ///头部边界
    private int topEdge;
    ///底部边界
    private int bottomEdge;
    private int scrollSpeed;
    private int touchSlop;
    ///动画的目标位置
    private int animTargetPos;
    ///判断是否自动移动
    private boolean autoScrolling = false;
    ///锁
    private boolean locked;
    /// 拖动获取到的数据
    private DragHolder dragHolder;
    /**
     * Together with lastDirection, tells whether the next step slides a neighbour out of the way
     * (true) or returns one to its place (false); it flips when the drag reverses.
     */
    private boolean alternate = true;
    /**
     * -1 before any step, 0 while moving down the list, 1 while moving up.
     */
    private int lastDirection = -1;

    private boolean scaleEnabled = true;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //将列表设置为硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        dragHolder = new DragHolder();
        initWindowManager();
    }

    /**
     * 展示dragImage
     */
    private void showDragImage(Bitmap bitmap, int y) {
        // Example: a touch at list y 150 on a row whose top is 120 gives touchOffsetY 30; with
        // rawY 400, rawOffsetY is 250, so the overlay's top sits at screen y 370, right over the
        // row.
        dragParams = new WindowManager.LayoutParams();
        ///对齐
        dragParams.gravity = Gravity.TOP;
        ///XY坐标
        dragParams.x = 0;
        dragParams.y = y - touchOffsetY + rawOffsetY;

        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the finger's events still reach the list beneath.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.windowAnimations = 0;

        dragParams.alpha = 0.8f;
        dragParams.format = PixelFormat.TRANSLUCENT;


        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager.addView(imageView, dragParams);
        dragImage = imageView;
    }

    private void initWindowManager() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 重置覆盖无
     */
    private void resetHoldHidden() {
        ((DragListAdapter) getAdapter()).setHoldHidden(false);
    }

    /**
     * 移动Item
     */
    private void moveItem(int from, int to) {
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        ///非相同位置
        if (from != to) {
            adapter.moveItem(from, to);
            Log.i("wanggang", "onChange");
        }
    }

    /**
     * 更新拖动位置
     *
     * @param y in pixels
     */
    private void updateDragPosition(int y) {
        //整个List的adapter
        DragListAdapter adapter = ((DragListAdapter) this.getAdapter());
        //按照Y获取到当前的位置
        int newPosition = pointToPosition(0, y);
        ///无效位置和当前位置相同不处理
        if (newPosition != INVALID_POSITION
                && newPosition != currentPosition) {

            ///获取首个可见
            firstVisible = this.getFirstVisiblePosition();
            ///获取当前新位置
            dropPosition = newPosition;
            ///移动Item
            moveItem(currentPosition, dropPosition);
            ///获取位置的偏移量
            int offset = newPosition - currentPosition;
            ///绝对值
            int distance = Math.abs(offset);

            ///新位置在原始位置下方 offset>0
            for (int i = 1; i <= distance; i++) {
                ///动画距离
                int distance2;
                // Each pass handles one row crossed and moves currentPosition by one. Example: a
                // first drag from 2 down to 4 sets lastDirection 0 and alternate true, so rows 3
                // and then 4 become animTargetPos and slide up by itemSpacing into the gap.
                if (offset > 0) {
                    ///最后的状态是-1 那么状态需要设置为0 轮换
                    if (lastDirection == -1) {
                        lastDirection = 0;
                        alternate = true;
                    }
                    ///轮换
                    if (lastDirection == 1) {
                        ///设置在下面的位置
                        turnPositionDown = newPosition;
                        // A reversal flips alternate, so the rows now passed are returned to their
                        // place instead of slid away.
                        lastDirection = 0;
                        alternate = !alternate;
                    }

                    ///动画+1高度
                    if (alternate) {
                        animTargetPos = currentPosition + 1;
                    } else {
                        ///判断原始位置和新位置
                        if (originPosition < newPosition) {
                            // Once the drag passes below its origin row, neighbours need sliding
                            // again, so alternate flips back. Example: drag from 5 up to 3, then
                            // down; the steps to 4 and 5 return rows 3 and 4, and the step to 6
                            // slides row 6 up.
                            animTargetPos = currentPosition + 1;
                            alternate = !alternate;
                        } else {
                            animTargetPos = currentPosition;
                        }
                    }
                    // Downward steps slide rows up by one spacing.
                    distance2 = -itemSpacing;
                    currentPosition++;

                } else {
                    // The upward branch mirrors the downward one, with signs and comparisons
                    // reversed.
                    if (lastDirection == -1) {
                        lastDirection = 1;
                        alternate = true;
                    }
                    if (lastDirection == 0) {
                        turnPositionUp = newPosition;
                        lastDirection = 1;
                        alternate = !alternate;
                    }
                    if (alternate) {
                        animTargetPos = currentPosition - 1;
                    } else {
                        if (originPosition > newPosition) {
                            animTargetPos = currentPosition - 1;
                            alternate = !alternate;
                        } else {
                            animTargetPos = currentPosition;
                        }
                    }
                    distance2 = itemSpacing;
                    currentPosition--;
                }
                Log.i("wanggang", "getFirstVisiblePosition() = " + getFirstVisiblePosition());
                Log.i("wanggang", "getLastVisiblePosition() = " + getLastVisiblePosition());
                ///子View
                adapter.setAnimDistance(itemSpacing);

                // getView reads these values when rows are rebuilt during the drag.
                adapter.setAnimEnabled(alternate);
                adapter.setAnimDirection(lastDirection);
                ///子View进行动画
                ViewGroup item = (ViewGroup) getChildAt(animTargetPos - getFirstVisiblePosition());
                if (alternate) {
                    Animation animation = createSlideAnimation(0, distance2);
                    item.startAnimation(animation);
                } else {
                    // The return animation starts at the offset the row was slid to and ends at
                    // its own place.
                    Animation animation = createReturnAnimation(0, -distance2);
                    item.startAnimation(animation);
                }
            }
        }
    }

    /**
     * Clears the held row and stops blanking it, then redraws every row from the committed items.
     */
    private void resetDragState(int from, int to) {
        DragListAdapter adapter = (DragListAdapter) this.getAdapter();
        ///设置adapter 为-1
        adapter.setHoldPosition(INVALID_POSITION);
        ///不再隐藏占位项
        adapter.setHoldHidden(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Edges at one third and two thirds of the list height start auto-scroll, so a height of 900
     * gives 300 and 600. itemSpacing is the screen distance between the first two rows' tops and
     * stays 0 when fewer than two rows show.
     */
    private void getSpacing() {
        spacingReady = true;
        ///高度 高
        int height = getHeight();
        topEdge = height / 3;

        ///底部外边界
        bottomEdge = height * 2 / 3;

        int[] location1 = new int[2];
        int[] location2 = new int[2];
        ViewGroup item1 = (ViewGroup) getChildAt(0);
        ViewGroup item2 = (ViewGroup) getChildAt(1);
        if (item1 != null) {
            item1.getLocationOnScreen(location1);
            if (item2 != null) {
                item2.getLocationOnScreen(location2);
                //item 的间距
                itemSpacing = Math.abs(location2[1] - location1[1]);
            }
        }

    }

    /**
     * Same slide as the adapter's createMoveAnimation, but lasting 200 ms.
     */
    public Animation createSlideAnimation(int fromX, int fromY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, // fromXType
                0.0f, // fromXValue
                Animation.ABSOLUTE, // toXType
                fromX, // toXValue
                Animation.RELATIVE_TO_SELF, // fromYType
                0.0f, // fromYValue
                Animation.ABSOLUTE, // toYType
                fromY);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * 拖拽的item 结果
     */
    public void dropItem() {
        ///拖动已经结束
        dragging = false;
        ///移除拖动Image
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
        // Resetting the direction state lets the next drag start from the first-step case.
        alternate = true;
        lastDirection = -1;
        ///初始化adapter
        DragListAdapter adapter = (DragListAdapter) this.getAdapter();
        // commitTemp writes the dragged order into items before the listener hears originPosition
        // and currentPosition; dragListener must already be set through setListener.
        adapter.uncheckAll();
        // Direction -1 stops getView from sliding rows once they are rebuilt.
        adapter.setAnimDirection(lastDirection);
        adapter.commitTemp();
        dragListener.onItemMoved(originPosition, currentPosition);
    }

    /**
     * 移动一个Dragging Item
     *
     * @param y in pixels
     */
    public void onDragMoved(int y) {
        // The overlay follows only while the row's top would stay at or below the list's top, that
        // is y - touchOffsetY >= 0, and its opacity rises from 0.8 to 1; auto-scroll runs either
        // way.
        int offsetY = y - touchOffsetY;
        if (dragImage != null && offsetY >= 0) {
            dragParams.alpha = 1.0f;
            dragParams.y = y - touchOffsetY + rawOffsetY;
            ///更新Layout
            windowManager.updateViewLayout(dragImage, dragParams);
        }
        autoScroll(y);
    }

    /**
     * Starts at the given pixel offset and ends at the view's own place over 200 ms, held there by
     * fillAfter.
     */
    public Animation createReturnAnimation(int fromX, int fromY) {
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE,
                fromX,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.ABSOLUTE,
                fromY,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * 自动移动
     */
    public void autoScroll(int y) {
        // Example with edges 300 and 600: y 100 gives speed 21, y 800 gives -(201)/10 = -20 in
        // integer division, and y 450 gives 0.
        if (y < topEdge) {
            scrollSpeed = (topEdge - y) / 10 + 1;

        } else if (y > bottomEdge) {
            scrollSpeed = -(y - bottomEdge + 1) / 10;
        } else {
            autoScrolling = false;
            scrollSpeed = 0;
        }
        // Pinning the drop row speed pixels lower scrolls the list toward earlier rows, and a
        // negative speed scrolls it toward later ones; the drop row must be visible, or getChildAt
        // gives null.
        int first = getChildAt(dropPosition - getFirstVisiblePosition()).getTop() + scrollSpeed;

        setSelectionFromTop(dropPosition, first);
    }

    public void endDrag(int y) {
        resetDragState(0, y);
    }

    /**
     * 获取弹出的动画
     */
    public Animation getScaleAnimation() {
        // Scales from zero to zero about the centre, and fillAfter keeps the view at zero size.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 0.0f, 0.0f,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 处理触摸事件。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down event with no lock, no drag and no pending drop can start a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !locked && !dragging
                && !pendingDrop) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            ///获取点击的位置
            dropPosition = pointToPosition(x, y);
            // Origin, current and drop positions all start at the touched row, and all are
            // INVALID_POSITION when the touch misses every row.
            originPosition = currentPosition = dropPosition;

            ///没有获取到的
            if (dropPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
            ///item Space未初始化
            if (!spacingReady) {
                getSpacing();
            }
            ///头部拖拽的位置
            ViewGroup item = (ViewGroup) getChildAt(dropPosition
                    - getFirstVisiblePosition());
            DragListAdapter adapter = (DragListAdapter) getAdapter();
            ///获取的拖动的数据
            dragHolder.item = adapter.getItem(dropPosition);
            // touchOffsetY is the finger's distance below the row's top, so the overlay keeps the
            // same grip while it moves.
            touchOffsetY = y - item.getTop();
            rawOffsetY = (int) (ev.getRawY() - y);
            ///获取ImageView
            View dragger = item.findViewById(R.id.drag_list_item_image);

            // The grab zone starts 20 px left of the handle image's left edge: with the handle at
            // x 600, a touch at x 585 starts a drag and one at x 575 does not.
            if (dragger != null && x > dragger.getLeft() - 20) {
                ///dragItem赋值
                dragItemView = item;
                ///清空缓存
                item.destroyDrawingCache();
                // The old cache is discarded and the row tinted before getDrawingCache, so the
                // snapshot shows the row as it is now, with the grey background.
                item.setDrawingCacheEnabled(true);
                //item背景
                item.setBackgroundColor(0x55555555);
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));
                ///重置可见
                resetHoldHidden();
                adapter.setHoldPosition(originPosition);
                adapter.notifyDataSetChanged();

                showDragImage(bm, y);
                dragging = false;

                // Later moves reorder this copy; items keep the old order until dropItem commits
                // it.
                adapter.copyToTemp();
            }
            // Returning false leaves the down event to the rows.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /// 获取到触摸的move 和 up事件。
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Drag handling runs only while an overlay exists over a valid row and the list is
        // unlocked, and in that case every event is consumed.
        if (dragImage != null && dropPosition != INVALID_POSITION
                && !locked) {
            int y = (int) ev.getY();

            switch (ev.getAction()) {

                ///移动事件
                case MotionEvent.ACTION_MOVE:
                    // The overlay and scroll update first, so the reorder then reads whichever row
                    // now lies under y.
                    onDragMoved(y);
                    updateDragPosition(y);
                    break;

                // A gesture taken away by the parent or the system ends the drag as a lift does.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dropItem();
                    endDrag(y);
                    break;

                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 锁定拖动
     */
    public void setLock(boolean value) {
        // While locked, no drag can start and touch events go to the ListView as usual.
        locked = value;
    }

    public void setListener(DragListener value) {
        dragListener = value;
    }
}
