/*
 * Supplies the rows of the drag list from items, whose elements are String[][] values whose [0][0]
 * and [0][1] fill each row's two texts, with one checkbox state per row. A drag works on
 * tempItems: copyToTemp clones the order, moveItem reorders the copy, and commitTemp writes it
 * back into items in place. While a drag runs, holdPosition names the row drawn empty, and
 * animDirection with animDistance tell getView which neighbouring rows to slide. Each change in
 * checks is reported to selectListener as a pair of all-checked and any-checked flags.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DragListAdapter extends BaseAdapter {
    public DownloadStateListener selectListener;
    public boolean editMode;
    /**
     * Indexed by row position and meant to match items in length; it is rebuilt only by the
     * constructor and setItems.
     */
    List<Boolean> checkStates;
    public ArrayList items = null;
    public Context context;
    /**
     * Row whose contents are drawn invisible while it is being dragged; INVALID_POSITION means no
     * such row.
     */
    public int holdPosition = AdapterView.INVALID_POSITION;
    public boolean drawEnabled = true;
    /**
     * When false, getView blanks the row at holdPosition; when true, that row is drawn normally.
     */
    public boolean holdHidden = false;
    public ArrayList tempItems = new ArrayList<>();
    public boolean animEnabled = true;
    /**
     * -1 turns off neighbour slides; 1 slides rows below holdPosition up and 0 slides rows above
     * it down, each by animDistance pixels.
     */
    public int animDirection = -1;
    public int animDistance;
    public int targetPosition = -1;

    public DragListAdapter(Context c, ArrayList items, boolean editModeState, DownloadStateListener listener) {
        this.context = c;
        this.items = items;
        this.editMode = editModeState;
        checkStates = new ArrayList<>();
        initCheckStates();
        this.selectListener = listener;
    }

    /**
     * Appends, so callers hand it an empty checkStates list; every row starts unchecked.
     */
    public void initCheckStates() {
        for (int i = 0; i < items.size(); i++) {
            checkStates.add(false);
        }
    }

    public void setHoldPosition(int holdPosition) {
        this.holdPosition = holdPosition;
    }

    /**
     * Moves the element at start in tempItems so it ends at index end. Example with [A,B,C,D]:
     * start 0, end 2 inserts A at 3, giving [A,B,C,A,D], and removing index 0 leaves [B,C,A,D];
     * start 3, end 1 inserts D at 1 and removes index 4, leaving [A,D,B,C].
     */
    public void moveItem(int start, int end) {
        System.out.println(start + "--" + end);

        Object startFlag = getTempItem(start);

        System.out.println(start + "========" + end);
        Log.d("ON", "startPostion ==== " + start);
        Log.d("ON", "endPosition ==== " + end);

        // Going down, inserting past end leaves index start untouched for the removal; going up,
        // the insert shifts the old copy to start + 1.
        if (start < end) {
            tempItems.add((end + 1), (String[][]) startFlag);
            tempItems.remove(start);
        } else {
            tempItems.add(end, (String[][]) startFlag);
            tempItems.remove(start + 1);
        }

        this.drawEnabled = true;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        checkStates = new ArrayList<>();
        initCheckStates();
    }

    public void setHoldHidden(boolean holdHidden) {
        this.holdHidden = holdHidden;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Builds a 100 ms slide from the view's own place to the given pixel offset, held there
     * afterwards by fillAfter; the second setInterpolator replaces the first, so the motion
     * accelerates.
     */
    public Animation createMoveAnimation(int fromX, int fromY) {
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
        animation.setDuration(100L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }


    public Object getTempItem(int position) {
        return tempItems.get(position);
    }

    /**
     * Clears every check and reports (false, false) once.
     */
    public void uncheckAll() {
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.set(i, false);
        }
        selectListener.onSelectionChanged(false, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    /**
     * Inverts select-all: if every row is checked, all are cleared, otherwise all are set; the
     * listener is told once per row, and not at all when there are no rows.
     */
    public void toggleSelectAll() {
        if (isAllChecked()) {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.set(i, false);
                selectListener.onSelectionChanged(false, false);
            }
        } else {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.set(i, true);
                selectListener.onSelectionChanged(true, true);
            }
        }
    }

    public void setAnimDirection(int direction) {
        animDirection = direction;
    }

    public void setAnimDistance(int distance) {
        animDistance = distance;
    }

    /**
     * Returns true for an empty list, since no entry is false.
     */
    public boolean isAllChecked() {
        boolean allChecked = true;
        for (Boolean isChecked : checkStates) {
            if (isChecked == false) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    public List getCheckStates() {
        return checkStates;
    }

    /**
     * Must run before moveItem during a drag, since moveItem works only on tempItems; every
     * element must be a String[][] or the cast throws.
     */
    public void copyToTemp() {
        tempItems.clear();
        for (Object item : items) {
            tempItems.add((String[][]) item);
        }
    }

    /**
     * Rewrites items in place, so any holder of the same list object sees the new order.
     */
    public void commitTemp() {
        items.clear();
        for (Object item : tempItems) {
            items.add((String[][]) item);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated on each call, from the night or day layout, so every visibility set
     * below starts from the layout defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (Utils.isNightMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.drag_list_item_night, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        }

        if (editMode) {
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.check_del).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.line).setVisibility(View.GONE);
            view.findViewById(R.id.check_del).setVisibility(View.GONE);
        }

        TextView text2 = view.findViewById(R.id.drag_list_item_text2);
        ImageView image = view.findViewById(R.id.drag_list_item_image);
        CheckBox checkBox = view.findViewById(R.id.check_del);
        String[][] item = (String[][]) items.get(position);

        TextView itemName = view.findViewById(R.id.drag_list_item_text);
        itemName.setText(item[0][0]);

        text2.setText(item[0][1]);

        if (drawEnabled) {
            Log.i("wanggang", "position == " + position);
            Log.i("wanggang", "holdPosition == " + holdPosition);
            // Hiding every child of the held row leaves an empty slot under the floating drag
            // image.
            if (position == holdPosition && !holdHidden) {
                view.findViewById(R.id.drag_list_item_text).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.drag_list_item_text2).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.drag_list_item_image).setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.INVISIBLE);
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
            }
            Log.i("changle-check", "" + String.valueOf(checkStates.get(position)));
            // The state is restored before the listener is attached, so restoring it reports no
            // change.
            checkBox.setChecked(checkStates.get(position));
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

            // Example: with holdPosition 2, direction 1 slides rows 3 and beyond by -animDistance,
            // while direction 0 slides rows 0 and 1 by +animDistance.
            if (animDirection != -1) {
                if (animDirection == 1) {
                    if (position > holdPosition) {
                        Animation animation = createMoveAnimation(0, -animDistance);

                        view.startAnimation(animation);
                    }

                } else if (animDirection == 0) {
                    if (position < holdPosition) {
                        Animation animation = createMoveAnimation(0, animDistance);

                        view.startAnimation(animation);
                    }

                }
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Returns false for an empty list.
     */
    public boolean isAnyChecked() {
        boolean anyChecked = false;
        for (Boolean isChecked : checkStates) {
            if (isChecked) {
                anyChecked = true;
                break;
            }
        }
        return anyChecked;
    }
}
