package com.app.nghia.downloadmanager.adapters;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ChangColorActivity;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of theme colours. Cells 0-5 are the built-in styles (0 blue, 1 black, 2 green, 3 pink,
 * 4 orange, 5 cyan); later cells show the custom pictures of Utils.loadStyleList. With
 * pictureCell set, one more cell at the end picks a picture from the gallery.
 */
public class ColorAdapter extends BaseAdapter {
    /**
     * Style index chosen when the colours are reset; the same default as Utils.getStyle.
     */
    static final int DEFAULT_STYLE = 2;

    public ChangColorActivity activity;
    public List names;
    public int selectedStyle;
    public boolean pictureCell;

    /**
     * selectedStyle -1 marks no cell, as in night mode.
     */
    public ColorAdapter(ChangColorActivity activity, List names, int selectedStyle, boolean pictureCell) {
        this.activity = activity;
        this.names = names;
        this.selectedStyle = selectedStyle;
        this.pictureCell = pictureCell;
    }

    /**
     * Only stores the index; the check mark moves when the cells are bound again.
     */
    public void select(int index) {
        selectedStyle = index;
    }

    /**
     * Goes back to the default colour: it is saved, selected and shown on the title bar and,
     * from KitKat on, the status bar.
     */
    public void reset() {
        Utils.setStyle(DEFAULT_STYLE);
        select(DEFAULT_STYLE);
        Utils.applyStyleBackgroundResource(activity.titleLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter tinter = new StatusBarTinter(activity);
            tinter.setTintEnabled(true);
            tinter.setTintDrawable(Utils.getBackgroundDrawable(activity));
        }
    }

    @Override
    public int getCount() {
        // The picker is the extra last cell; for example, 8 names with pictureCell give 9 cells.
        return pictureCell ? names.size() + 1 : names.size();
    }

    @Override
    public Object getItem(int position) {
        // The picker cell has no name, so it yields null.
        return position < names.size() ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each cell is inflated fresh, so nothing carries over from a
        // recycled cell.
        View view = LayoutInflater.from(activity).inflate(R.layout.color_item, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.color_image);
        TextView name = (TextView) view.findViewById(R.id.color_name);
        ImageView check = (ImageView) view.findViewById(R.id.color_check);
        // The picker cell never shows a check mark and gets its own click listener.
        if (position >= names.size()) {
            name.setText(R.string.add_picture);
            image.setBackgroundResource(R.color.row_line);
            check.setVisibility(View.GONE);
            view.setOnClickListener(new AddPictureClickListener(activity));
            return view;
        }
        name.setText(String.valueOf(names.get(position)));
        // Cells 0-5 are drawn by style index; cell 6 and on show picture position - 6, so cell 8
        // shows picture 2.
        if (position < 6) {
            Utils.applyStyleBackgroundByIndex(image, position);
        } else {
            List<String> pictures = new ArrayList<>();
            // The picture list is loaded again on every bind of a custom cell.
            Utils.loadStyleList(pictures);
            image.setBackgroundResource(R.color.row_line);
            // A missing or null path leaves the cell with only the row_line colour.
            if (position - 6 < pictures.size() && pictures.get(position - 6) != null) {
                image.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position - 6)));
            }
        }
        check.setVisibility(position == selectedStyle ? View.VISIBLE : View.GONE);
        return view;
    }
}
