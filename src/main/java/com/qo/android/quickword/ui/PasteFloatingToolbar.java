package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

/**
 * Adds some layout stuff to the base class.
 */
public class PasteFloatingToolbar extends ButtonsFloatingToolbar {

    /**
     * When false, nothing is drawn. setEnabled(false) also hides the toolbar, but re-enabling does
     * not show it again.
     */
    private boolean enabled = true;

    public PasteFloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled)
            hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enabled) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected final void layoutControls(Rect focusItemDescriptionBox) {
        int tw = controlsLayout.getMeasuredWidth();
        int th = controlsLayout.getMeasuredHeight();

        // Get top left corner and height.
        final int left = focusItemDescriptionBox.left;
        final int top = focusItemDescriptionBox.top;
        final int height = focusItemDescriptionBox.height();

        // Shift to the left if tw sticks out.
        int x = left + 16;
        // Placed 16 px right of the box. If it would cross this view's right edge, it goes 16 px
        // left of the box instead. Example: left 300, tw 200, width 480 gives x = 84.
        if (x + tw > this.getWidth()) {
            x = left - 16 - tw;
        }

        // Shift below the box if out of y bounds.
        int y = top - th;
        // Above the box by default. It moves below the box only when the top would be negative.
        if (y < 0) {
            y = top + height;
        }

        // Construct layout
        controlsLayout.layout(x, y, x + controlsLayout.getMeasuredWidth(), y
                + controlsLayout.getMeasuredHeight());
    }

}
