package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qo.android.utils.ViewUtils;
import com.lormelio.android.R;

/**
 * Toolbar drawn over content. On each draw, its controls are placed at a position computed from
 * the delegate's bounds.
 */
public class FloatingToolbar extends AnimatedToolbar {

    protected LinearLayout controlsLayout;
    ImageView arrowView;
    Drawable arrowUpDrawable;
    Drawable arrowDownDrawable;
    Drawable separatorDrawable;

    private BoundsProvider delegate = null;
    private boolean dirty = false;
    private FloatingToolbarPositioner boundsCalculator = new FloatingToolbarPositioner(this);
    private int anchorX = 0;
    private int anchorY = 0;
    boolean pinned = false;
    /** Draw the arrow only while the anchor is off screen. */
    boolean showArrowOffscreenOnly = false;


    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated in the constructor so the controls exist before onFinishInflate looks them up.
        layoutInflater.inflate(R.layout.floating_toolbar_controls, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Layout background
        controlsLayout = (LinearLayout) findViewById(R.id.floating_toolbar_layout);
        controlsLayout.setBackgroundResource(R.drawable.floating_toolbar_bg);

        arrowView = (ImageView) findViewById(R.id.floating_toolbar_arrow);
        arrowUpDrawable = getContext().getResources().getDrawable(R.drawable.floating_toolbar_arrow_up);
        arrowDownDrawable = getContext().getResources().getDrawable(R.drawable.floating_toolbar_arrow_down);
    }

    public final void clearBackground(final int selector) {
        controlsLayout.setBackgroundResource(0);
    }

    public final void resetBackground(final Drawable drawable) {
        ViewUtils.setBackground(controlsLayout, drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Positioning happens at draw time, so the toolbar follows the delegate's bounds without a
        // separate layout request. Without a delegate, the last placement stays.
        if (getVisibility() == View.VISIBLE) {
            if (delegate != null) {
                layoutControls(delegate.getBounds());
            }
            super.onDraw(canvas);
        }
    }

    public final void setDelegate(BoundsProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * Places controlsLayout directly with layout(), outside the normal measure and layout pass of
     * this FrameLayout.
     */
    protected void layoutControls(Rect bounds) {
        Rect computedBounds = boundsCalculator.computePosition(bounds);
        controlsLayout.layout(computedBounds.left, computedBounds.top, computedBounds.right, computedBounds.bottom);
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Whether the toolbar points at its anchor with an arrow. */
    final boolean needPinned() {
        return pinned;
    }

    /** Height of a view shown over the top of the content (such as a search bar) that the toolbar keeps clear of. */
    protected int getActiveExtraViewHeight() {
        return 0;
    }

    /** Height of a view shown over the bottom of the content that the toolbar keeps clear of. */
    protected int getActiveExtraViewHeightBottom() {
        return 0;
    }

    public final void addControl(final View view) {
        controlsLayout.addView(view);
    }


}
