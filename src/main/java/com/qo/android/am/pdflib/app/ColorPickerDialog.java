/*
 * Builds a color-choice dialog from a fixed palette, laid out as a table of swatch views inside a
 * scroll view, with an optional extra no-color row. The dialog keeps both the color it opened with
 * and the color currently selected. dismissWithResult reports the selected color to the listener
 * only when it differs from the starting one, then closes the dialog.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public final class ColorPickerDialog extends AlertDialog {
    private int initialColor;
    private ValueListener listener;
    TableLayout table;
    int selectedColor;
    int swatchSize;
    // Palette shown as 5 rows of 8 swatches
    private static int[] colors = new int[]{-16777216, -5619712, -12566528, -16760832, -16760747, -16777088, -12566358, -12566464, -8388608, -43776, -8355840, -16733696, -16744320, -16776961, -11184726, -8355712, -65536, -22016, -5587200, -12539307, -12533825, -12560897, -8388480, -5592406, -65281, -16640, -256, -16711936, -16711681, -16728065, -5619627, -4210753, -21825, -16470, -86, -4194369, -4194305, -5586945, -4216065, -1};

    protected ColorPickerDialog(Context context, String title, int color, boolean showNoColor, ValueListener listener) {
        super(context);
        this.selectedColor = color;
        this.initialColor = color;
        this.listener = listener;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Swatch size is a tenth of the shorter screen side, so a 1080x1920 display gives 108
        // pixels. The cast above means the context must be an Activity.
        this.swatchSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 10;
        this.setTitle(title);
        this.table = new TableLayout(context);
        this.table.setGravity(17);
        this.table.setPadding(0, 0, 0, 0);
        // index walks the palette once across both loops. The loops cover 5 x 8 = 40 entries,
        // which matches the array length, so changing the grid shape needs a matching change to
        // the array.
        int index = 0;
        for(int rowIndex = 1; rowIndex <= 5; ++rowIndex) {
            new TableRow(context);
            TableRow row = new TableRow(context);
            row.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            row.setPadding(0, 0, 0, 0);
            for(int column = 1; column <= 8; ++column) {
                row.addView(new BaseSwatchView(this, context, colors[index++]));
            }

            this.table.addView(row);
        }

        if (showNoColor) {
            TableRow row = new TableRow(context);
            row.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            row.setPadding(0, 0, 0, 0);
            row.addView(new NoColorView(this, context));
            this.table.addView(row);
        }

        // Wrapping the table in a ScrollView keeps every row reachable when the table is taller
        // than the dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(this.table);
        this.setView(scrollView);
    }

    final void dismissWithResult() {
        if (this.listener != null) {
            // Ending on the starting color skips the callback. The dialog is dismissed either way.
            if (this.selectedColor != this.initialColor) {
                this.listener.onValueSelected(this.selectedColor);
            }
        }

        this.dismiss();
    }
}
