/*
 * Grid that shows a palette of colours, one swatch cell per entry, built by a SwatchColorAdapter.
 * It has a settable column count and a transparent press highlight. The adapter reads the colors
 * array directly, so a new palette has to go through setColors or refresh for cells to be rebuilt.
 * Item width and height come from the first built cell and stay 0 until it exists and is laid out.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TableRow;

public class SwatchColorPickerView extends GridView {

    // ** PUPLIC STATIC vars
    // --------------------------------------------------------------------------------------
    public static int[] defaultColors = new int[] { Color.WHITE, -16449, -16511, -1344, -4194368, -8350209, -802817, -4210753, -32639, -24768, -2944,
        -8257663, -12558081, -1409025, -8355712, -131072, -33024, -5631, -16718336, -16766222, -2948867, -12566464,
        -4194304, -4300800, -4215039, -16072180, -16768832, -6356801, -16777216, -8388608, -8372224, -8358655,
        -16679167, -16771712, -9830272 };

    // ** vars
    // -----------------------------------------------------------------------------------------------
    protected int[] colors = defaultColors;
    private SwatchColorAdapter adapter;
    /**
     * Remembered so the count can be reapplied after a configuration change.
     */
    private int columns = 7;

    // ** CONSTRUCTORS
    // ------------------------------------------------------------------
    public SwatchColorPickerView(Context context) {
        super(context);
        init(context);
    }

    public SwatchColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // TableRow params; a parent that adds this view with its own params replaces them.
        this.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setNumColumns(columns);
        this.setHorizontalSpacing(2);
        this.setVerticalSpacing(3);
        this.setBackgroundColor(Color.TRANSPARENT);

        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A 1x1 pixel with alpha 0 makes the grid's press and selection highlight invisible.
        b.setPixel(0, 0, 0x00ffffff);
        BitmapDrawable transparent = new BitmapDrawable(b);
        this.setSelector(transparent);

        adapter = new SwatchColorAdapter(this, context);
        this.setAdapter(adapter);
    }

    /**
     * Sets the grid columns directly, without the layout's mode check.
     */
    final void setColumns(int cols) {
        this.columns = cols;
        this.setNumColumns(columns);
    }

    public final int getColor(int position) {
        int result = Color.BLACK;
        // Out-of-range positions, including -1, fall back to black instead of throwing.
        if (position >= 0 && position < this.colors.length) {
            result = this.colors[position];
        }
        return result;
    }

    final void setColors(int[] colors) {
        // A null array is ignored and the previous palette stays.
        if (colors != null) {
            this.colors = colors;
            // Empties the adapter's cell cache so every cell is rebuilt with the new colours.
            adapter.notifyDataSetChanged();
        }
    }

    final int[] getColors() {
        // Returns the live array that the adapter reads.
        return this.colors;
    }

    // ** PUPLIC
    // --------------------------------------------------------------------------------------
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // ** PUPLIC
    // ----------------------------------------------------------------------------------------------
    public final int getItemWidth() {
        int result = 0;
        // The measured width of cell 0, which is 0 before that cell is built or laid out.
        if (adapter.getItemView(0) != null) {
            result = adapter.getItemView(0).getWidth();
        }
        return result;
    }

    public final int getItemHeight() {
        int result = 0;
        if (adapter.getItemView(0) != null) {
            result = adapter.getItemView(0).getHeight();
        }
        return result;
    }

    // ** OVERRIDDEN
    // -----------------------------------------------------------------------------------------------
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored count is set again after the base handler runs.
        this.setNumColumns(columns);
    }

    @Override
    public boolean hasWindowFocus() {
        // Reports window focus as true whatever the real window state is.
        return true;
    }
}
