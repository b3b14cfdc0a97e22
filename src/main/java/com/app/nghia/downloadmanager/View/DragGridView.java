/*
 * A grid that lets the user press and hold an item, drag a translucent snapshot of it across the
 * screen, and drop it to reorder items or to remove one through the remove bar in MainActivity.
 * dispatchTouchEvent sees every gesture first. On a press it finds the item, records offsets and a
 * bitmap of the item, and schedules longPressRunnable; moving off the item, lifting the finger or
 * a cancel calls that runnable off. Once isDragging is set and startDrag has added the floating
 * image, onTouchEvent takes over. On each move it moves the image through a WindowManager overlay,
 * tints the remove bar and posts scrollRunnable; on release it calls onDrop. The state is held in
 * public fields, and the two runnables are given this view in the constructor.
 */
package com.app.nghia.downloadmanager.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.activities.MainActivity;

import java.lang.reflect.Field;

public class DragGridView extends GridView {
    // 长按时间阈值
    public long dragResponseMS = 1000;

    // 是否开始拖拽
    public boolean isDragging = false;

    //正在拖拽的view
    public View dragItemView = null;

    // 正在拖拽的item位置
    public int dragPosition;

    //震动器
    public Vibrator vibrator;

    // 手指移动的x,y
    public int moveX;
    /**
     * Together with moveX, this is the grid-local point of the last drag move; onDrop reads it and
     * then resets both to 0.
     */
    public int moveY;

    // 按下的xy
    public int downX;
    /**
     * Together with downX, this is the grid-local point of ACTION_DOWN, used to find which item
     * was pressed.
     */
    public int downY;

    // 移动屏幕时需要调整的高度
    public int upperBound;
    /**
     * Together with upperBound, this is reset on every press to a quarter and three quarters of
     * the grid height; for an 800 px grid that gives 200 and 600.
     */
    public int lowerBound;

    // 状态栏高度
    public int statusBarHeight;

    /**
     * Created on the thread that builds the view, so both runnables run on that thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Posted with a delay of dragResponseMS on each press, and removed on move-out, up and cancel.
     */
    public Runnable longPressRunnable;
    /**
     * Posted once per drag move from updateDragView, and removed on up and cancel.
     */
    public Runnable scrollRunnable;

    /**
     * Shows the drag image as a separate window above the activity, so it can move freely over the
     * grid.
     */
    public WindowManager windowManager;
    /**
     * Built in startDrag and reused by updateDragView, so startDrag must run before any update.
     */
    public WindowManager.LayoutParams windowParams;
    /**
     * Finger position inside the pressed item, so the floating image keeps the same grip point
     * under the finger.
     */
    public int touchOffsetY;
    public int touchOffsetX;
    /**
     * Raw minus local coordinates of the press, which is the grid's origin on screen; adding it
     * turns grid-local points into screen points.
     */
    public int rawOffsetX;
    public int rawOffsetY;
    /**
     * Non-null only between startDrag and removeDragView; onTouchEvent handles a drag only while
     * it is set.
     */
    public ImageView dragImageView;
    /**
     * The snapshot is taken on every press, so it is ready if the long press fires.
     */
    public Bitmap dragBitmap;

    // 交换数据接口
    public OnChangeListener onChangeListener;

    /**
     * Both shorter constructors chain to the three-argument one, so all setup happens there.
     */
    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs an Activity context because getStatusBarHeight casts to one; the height is measured
     * once here and reused for every drag.
     */
    public DragGridView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        longPressRunnable = new LongPressRunnable(this);
        scrollRunnable = new DragScrollRunnable(this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
    }

    // 获得状态栏高度
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame gives the status bar height when the window lies
        // below the bar; a top of 0 sends the code to the fallback.
        statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                // The fallback reads the platform's internal status_bar_height dimension id by
                // reflection and resolves it to pixels; on any failure the stack trace is printed
                // and 0 is returned.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    // 创建拖动图象
    public void startDrag(Bitmap bm, int x, int y) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Maps the finger to the item's screen position: touch x 150, item left 100 (offset 50),
        // grid screen x 20 gives window x 150 - 50 + 20 = 120.
        windowParams.x = x - touchOffsetX + rawOffsetX;
        // The same mapping is used for y, which is also raised by the status bar height measured
        // in the constructor.
        windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;

        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the overlay never takes input and move events keep
        // reaching this grid.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.alpha = 0.55f;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bm);
        // The image stays on screen until removeDragView removes it.
        windowManager.addView(dragImageView, windowParams);
    }

    /**
     * The null check makes repeated calls harmless; clearing the field also ends onTouchEvent's
     * drag handling.
     */
    private void removeDragView() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void updateDragView(int x, int y) {
        windowParams.x = x - touchOffsetX + rawOffsetX;
        windowParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, windowParams);
        // The hook runs first, then scrollRunnable is posted again on every move.
        onDragMove(x, y);
        handler.post(scrollRunnable);
    }

    // 拖动时的回调，默认不做处理
    public void onDragMove(int x, int y) {

    }

    /**
     * Called on up or cancel during a drag; nothing happens unless hitRect has been set.
     */
    public void onDrop() {
        if (hitRect != null) {
            int newPos = pointToPosition(moveX, moveY);
            // The first and last cells stay fixed: with 6 items only positions 1 to 4 can swap,
            // and a release between cells gives INVALID_POSITION and no swap.
            if (newPos != dragPosition &&
                    newPos != AdapterView.INVALID_POSITION &&
                    newPos != 0 &&
                    newPos != (getAdapter().getCount() - 1) &&
                    dragPosition != 0 &&
                    dragPosition != (getAdapter().getCount() - 1)) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(dragPosition, newPos);
                }
                // Hides the cell at the new position and shows the old one, and dragPosition then
                // follows the item.
                if (getChildAt(newPos - getFirstVisiblePosition()) != null)
                    getChildAt(newPos - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
                if (getChildAt(dragPosition - getFirstVisiblePosition()) != null)
                    getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
                dragPosition = newPos;
            }
            // The drop is tested against the remove bar after any swap, so an item dropped on the
            // bar is removed at its new position; the trailing "+" cell is no item.
            MainActivity.removeLayout.getHitRect(hitRect);
            if (hitRect.contains(moveX, moveY) && dragPosition != (getAdapter().getCount() - 1)) {
                MainActivity.removeHomePageItem(dragPosition);
            }
            // Closing steps: hide the bar, reset the move point, show the cell at dragPosition
            // again, and take down the overlay.
            MainActivity.setRemoveBarVisible(false);
            moveX = 0;
            moveY = 0;
            View view = getChildAt(dragPosition - getFirstVisiblePosition());
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            removeDragView();
        }
    }

    /**
     * Child bounds are relative to the grid, the same space as ev.getX and getY; edges count as
     * inside, and a null view gives false.
     */
    private boolean isInView(View view, int x, int y) {
        if (view != null) {
            int left = view.getLeft();
            int top = view.getTop();
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            return (x >= left && x <= right && y >= top && y <= bottom);
        }
        return false;
    }

    /**
     * Filled from the remove layout by getHitRect during moves and on drop, so the same Rect is
     * reused.
     */
    Rect hitRect;

    /**
     * Runs before GridView handles the event and always passes it on, so normal scrolling and
     * clicks keep working while the long-press timer runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = pointToPosition(downX, downY);
                Log.i("changle", dragPosition + "");
                // A press between items schedules no long press and captures nothing.
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                handler.postDelayed(longPressRunnable, dragResponseMS);

                // Child index is the adapter position minus the first visible position: position 7
                // with 4 first visible gives child 3.
                dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());

                // A press at (130, 260) on an item whose left and top are (100, 200) gives offsets
                // (30, 60).
                touchOffsetX = downX - dragItemView.getLeft();
                touchOffsetY = downY - dragItemView.getTop();
                rawOffsetX = (int) (ev.getRawX() - downX);
                rawOffsetY = (int) (ev.getRawY() - downY);

                upperBound = getHeight() / 4;
                lowerBound = getHeight() * 3 / 4;
                dragItemView.setDrawingCacheEnabled(true);
                dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
                dragItemView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the pressed item before the timer fires cancels the long press, so no
                // drag begins.
                if (!isInView(dragItemView, (int) ev.getX(), (int) ev.getY())) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling stops any pending long press and any queued scroll step.
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(scrollRunnable);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * During a drag it consumes every event (returns true), so GridView neither scrolls nor
     * clicks; otherwise GridView handles the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // The remove bar is highlighted while the finger is inside its hit rect and
                    // cleared when it leaves.
                    MainActivity.removeLayout.getHitRect(hitRect);
                    if (hitRect.contains(moveX, moveY)) {
                        MainActivity.setRemoveBarColor(true);
                    } else{
                        MainActivity.setRemoveBarColor(false);
                    }
                    updateDragView(moveX, moveY);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // onDrop runs while isDragging is still true; the flag is cleared afterwards.
                    onDrop();
                    isDragging = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The delay is read at each press, so a new value applies from the next press on.
     */
    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    /**
     * With no listener, a swap only changes which cells are visible.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
