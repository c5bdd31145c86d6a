package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.graphics.Rect;

/**
 * Helper class for holding data about an edge.
 */
final class BorderSpec
{
    public BorderSpec()
    {
        super();
    }
    /**
     * The color of this borderSpec as an integer.
     */
    int color;
    /**
     * The style of this borderSpec.
     */
    int style;
    /**
     * The thickness of this borderSpec.
     */
    int thickness;
    /**
     * Area of this border.
     */
    Rect bounds;

    /**
     * Updates values with non-null arguments
     * 
     * @param style the border style
     * @param color the border color
     */
    public final void update(Integer style, Integer color)
    {
        // A null argument leaves that field unchanged, so callers can update only the style or
        // only the color.
        if (style != null)
        {
            this.style = style.intValue();
        }
        if (color != null)
        {
            this.color = color.intValue();
        }
    }

    @Override
    public final String toString()
    {
        // Only style and color are printed. thickness and bounds are left out.
        final int style = this.style;
        final int color = this.color;
        StringBuilder sb = new StringBuilder(45);
        sb.append("Border [style=").append(style);
        sb.append(", color=").append(color);
        sb.append("]");
        return sb.toString();
    }
}
