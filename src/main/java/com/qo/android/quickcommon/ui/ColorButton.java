/*
 * Provides an image button that shows a color and accepts a color from a picker through
 * ColorTarget. Every color change, and the end of inflation, makes the subclass rebuild its icon
 * from the color field. A helper tints a drawable by recoloring its opaque shape.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorTarget;

public abstract class ColorButton extends ImageButton implements ColorTarget {
    /**
     * Starts as opaque black until a color is set.
     */
    protected int color = 0xFF000000;

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateIcon();
    }

    /**
     * Each subclass builds its whole icon from the current color field.
     */
    protected abstract void updateIcon();

    @Override
    public void setColor(int color) {
        this.color = color;
        updateIcon();
    }

    public int getColor() {
        return color;
    }

    /**
     * mutate keeps the tint from changing the drawable's state that is shared with other users of
     * the same resource. SRC_IN keeps the drawable's alpha shape and fills it with the color.
     */
    protected Drawable tintDrawable(Drawable drawable, int color) {
        drawable = drawable.mutate();

        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return drawable;
    }

}
