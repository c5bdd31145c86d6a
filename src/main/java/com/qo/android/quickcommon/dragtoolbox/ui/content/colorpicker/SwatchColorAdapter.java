/*
 * Grid adapter that builds one coloured swatch cell per palette entry when first asked and caches
 * it by position. The same view object comes back for a position until the data set changes. Its
 * count follows the length of the owning grid's colors array.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormelio.android.R;

import java.util.ArrayList;

final class SwatchColorAdapter extends BaseAdapter {

    // ** PRIVATE vars
    // -----------------------------------------------------------------------------------------------
    private SwatchColorPickerView pickerView;
    /**
     * Sparse cache indexed by position. Slots stay null until getView fills them.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private Context context;

    public SwatchColorAdapter(SwatchColorPickerView pickerView, Context context) {
        this.pickerView = pickerView;
        this.context = context;
    }

    // ** PUPLIC OVERRIDDEN
    // ---------------------------------------------------------------------
    @Override
    public final int getCount() {
        return this.pickerView.colors.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemView(position);
    }

    public final View getItemView(int position) {
        // Returns null for positions not yet built, which makes the grid's item width and height
        // read as 0.
        return (position < this.views.size()) ? views.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The cache is cleared after observers are told, so the next getView builds every cell
        // again with the current colours.
        views.clear();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (position < 0) {
            // Negative positions get no view.
            result = null;
        } else {
            // Cells come only from this cache, so each position keeps its own view object rather
            // than a recycled one.
            if (views.size() <= position || views.get(position) == null) {
                SwatchColorViewItem itemView = new SwatchColorViewItem(context, -1, -1,
                    R.drawable.sm_tbox_color_picker_cell, R.drawable.sm_tbox_color_picker_cell_mask);
                itemView.setColor(pickerView.colors[position]);
                itemView.refreshDrawableState();
                // Pads with nulls so set works, e.g. size 2 and position 4 adds three nulls to
                // reach size 5.
                while (views.size() <= position) {
                    views.add(null);
                }
                views.set(position, itemView);
            }
            result = views.get(position);
        }
        return result;
    }
}
