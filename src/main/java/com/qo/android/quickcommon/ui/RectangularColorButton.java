/*
 * A FontColorButton whose image is a plain rectangle filled with the inherited color field,
 * rebuilt whenever the color changes.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

/**
 * A color button which draws a rectange with the currently set color.
 */
public class RectangularColorButton extends FontColorButton {

    public RectangularColorButton(Context context) {
        super(context);
    }

    public RectangularColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangularColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the initial color once inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateIcon();
    }

    @Override
    protected final void updateIcon() {
        setImageDrawable(new ColorDrawable(color));
    }

    /**
     * Stores the color and rebuilds the drawable at once; this, updateIcon and getColor are final,
     * so subclasses cannot change how the color is shown.
     */
    @Override
    public final void setColor(int color) {
        this.color = color;
        updateIcon();
    }

    @Override
    public final int getColor() {
        return color;
    }

}
