/*
 * Deferred task that looks for a palette entry with the given red, green and blue values. If one
 * is found it moves the selector onto that cell; otherwise it hides the selector.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.graphics.Color;

final class DelayedSelectRunnable implements Runnable {
    // ** PRIVATE vars
    // -----------------------------------------------------------------------------------------------
    private SwatchColorPickerLayout layout;
    private int red;
    private int green;
    private int blue;

    // ** CONSTRUCTORS
    // ------------------------------------------------------------------
    DelayedSelectRunnable(SwatchColorPickerLayout layout, int red, int green, int blue) {
        this.layout = layout;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    // ** OVERRIDDEN
    // --------------------------------------------------------
    @Override
    public final void run() {
        // Stays true if the grid is missing, has no colours or has no matching entry.
        boolean isUnknownColor = true;
        if (layout.pickerView != null) {
            int[] colors = layout.pickerView.getColors();
            if (colors != null) {
                for (int i = 0, max = colors.length; i < max; i++) {
                    int color = colors[i];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);

                    // Alpha is not compared. With duplicate colours the first match wins.
                    if (r == red && g == green && b == blue) {
                        // Passing false means listeners are not notified, so this only moves the
                        // selector.
                        layout.selectItem(i, false);
                        isUnknownColor = false;
                        break;
                    }
                }
            }
        }

        if (isUnknownColor) {
            layout.hideSelector();
        }

        // Through the layout's invalidate override this also sets layoutPending, so the next draw
        // repositions the selector.
        layout.invalidate();
    }
}
