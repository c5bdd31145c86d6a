/*
 * Swatch cell made of two stacked images: a fixed base drawable with a mask drawable above it that
 * is tinted with the cell's colour. setColor recolours only the mask, on a mutated copy of its
 * drawable.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qo.android.utils.ViewUtils;

public class SwatchColorViewItem extends FrameLayout implements ColorTarget {
    // ** PRIVATE vars
    // -------------------------------------------------------------------------------------
    private ImageView baseView;
    private ImageView maskView;
    private int width = -1;
    private int height = -1;

    // ** CONSTRUCTORS
    // --------------------------------------------------------------------------
    public SwatchColorViewItem(Context context, AttributeSet attrs) {
        // Builds no images. setColor needs the five-argument constructor, which creates maskView.
        super(context, attrs);
    }

    public SwatchColorViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwatchColorViewItem(Context context, int width, int height, int baseDrawableID, int maskDrawableID) {
        super(context);

        // Both known callers pass -1, which equals FILL_PARENT, so the images get WRAP_CONTENT
        // height.
        this.height = height;

        this.width = LayoutParams.FILL_PARENT;

        Drawable bd = context.getResources().getDrawable(baseDrawableID);
        this.baseView = new ImageView(context);
        ViewUtils.setBackground(baseView, bd);
        this.baseView.refreshDrawableState();

        Drawable md = context.getResources().getDrawable(maskDrawableID);
        this.maskView = new ImageView(context);
        ViewUtils.setBackground(maskView, md);

        this.maskView.refreshDrawableState();
        this.maskView.invalidate();

        // With FILL_PARENT width the image spans the cell. A height of -1 becomes WRAP_CONTENT,
        // and any other value is used as pixels.
        LayoutParams baseViewLp = new LayoutParams((this.width == LayoutParams.FILL_PARENT) ? LayoutParams.FILL_PARENT : this.width, (this.height == LayoutParams.FILL_PARENT) ? LayoutParams.WRAP_CONTENT : this.height);
        baseViewLp.gravity = Gravity.CENTER;
        this.addView(baseView, baseViewLp);

        LayoutParams maskViewLp = new LayoutParams((this.width == LayoutParams.FILL_PARENT) ? LayoutParams.FILL_PARENT : this.width, (this.height == LayoutParams.FILL_PARENT) ? LayoutParams.WRAP_CONTENT : this.height);
        maskViewLp.gravity = Gravity.CENTER;
        // Added after the base, so FrameLayout draws the mask on top.
        this.addView(maskView, maskViewLp);

        this.maskView.setVisibility(View.VISIBLE);
        this.baseView.setVisibility(View.VISIBLE);
    }

    // ** PUPLIC
    // ---------------------------------------------------------------------------------------
    @Override
    public final void setColor(int color) {
        // mutate gives this view its own drawable state before filtering, so the tint does not
        // reach other drawables loaded from the same resource.
        Drawable md = maskView.getBackground().mutate();
        md.clearColorFilter();
        // SRC_IN keeps the mask's alpha shape and swaps in the colour, e.g. a fully opaque mask
        // pixel shows exactly the given colour.
        md.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        maskView.refreshDrawableState();
        maskView.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
