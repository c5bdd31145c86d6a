/*
 * Computes where a floating toolbar's controls container should sit relative to an anchor
 * rectangle, and places the toolbar's arrow view as a side effect. computePosition reads measured
 * sizes from the toolbar and its controlsLayout, so both must already be measured when it is
 * called. The container goes above the anchor when there is room, below it otherwise, and failing
 * both into space left beside the toolbar's extra views; it is then kept inside the toolbar
 * horizontally. When an arrow is wanted, the down or up drawable is chosen, arrowView is laid out
 * against the container, and the chosen drawable is stored in the toolbar's separatorDrawable,
 * which the next call uses to skip setting an unchanged drawable.
 */
package com.qo.android.quickcommon.ui;

import android.graphics.Rect;
import android.view.View;

import com.qo.android.utils.ViewUtils;

public class FloatingToolbarPositioner {
    /**
     * Toolbar whose measured sizes, drawables and arrow view are read and updated on every
     * computePosition call.
     */
    final FloatingToolbar toolbar;

    protected FloatingToolbarPositioner(FloatingToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Returns the container's rectangle in the toolbar's coordinates, sized to the container's
     * measured width and height; if none of the vertical cases applies, top stays 0.
     */
    public Rect computePosition(Rect anchor) {
        // Get the measured size of the toolbar 
        int toolbarHeight = toolbar.getMeasuredHeight();
        int toolbarWidth = toolbar.getMeasuredWidth();

        // Get the measured size of the controls container
        int width = toolbar.controlsLayout.getMeasuredWidth();
        int height = toolbar.controlsLayout.getMeasuredHeight();

        // Get the anchor center point
        int anchorCenterX = (anchor.left + anchor.right) / 2;
        
        int top = 0;
        // Centres the container on the anchor: an anchor from 100 to 300 with a 160-wide container
        // gives left = 200 - 80 = 120, before the clamp below.
        int left = anchorCenterX - width / 2;
        boolean drawArrow = false;
        
        // Find the top coordinate
        if (anchor.top - height >= 0) {
            top = anchor.top - height;
            if (toolbar.needPinned()) {
                top -= toolbar.arrowDownDrawable.getIntrinsicHeight() - 12; 
            }
        } else if (anchor.bottom + height <= toolbar.getMeasuredHeight()) {
            top = anchor.bottom;
            if (toolbar.needPinned()) {
                top += toolbar.arrowUpDrawable.getIntrinsicHeight() - 9; 
            }
        } else if (toolbar.getActiveExtraViewHeight() != 0 || toolbar.getActiveExtraViewHeightBottom() != 0) {
            // Find free space to position the toolbar
            if (anchor.top + toolbar.getActiveExtraViewHeight() > 0 && anchor.top
                    + toolbar.getActiveExtraViewHeight() + height < toolbar.getMeasuredHeight()) {
                top = anchor.top + toolbar.getActiveExtraViewHeight();
            } else if (anchor.bottom - toolbar.getActiveExtraViewHeightBottom() < toolbar.getMeasuredHeight()
                    && anchor.bottom - height - toolbar.getActiveExtraViewHeightBottom() > 0) {
                top = anchor.bottom - height - toolbar.getActiveExtraViewHeightBottom();
            }
        }
        
        // Decide whether the arrow is shown
        drawArrow = toolbar.needPinned();
        // With showArrowOffscreenOnly the pinned flag is overridden: the arrow shows exactly when
        // the anchor lies wholly below the toolbar's height or wholly above its top.
        if (toolbar.showArrowOffscreenOnly) {
            if (anchor.top >= toolbar.getMeasuredHeight() || anchor.bottom <= 0) {
                drawArrow = true;
            } else {
                drawArrow = false;
            }
        }

        // Correct the left coordinate not to crop the toolbar off 
        if (left < 0) {
            left = 0;
        } else if (left + width > toolbarWidth) {
            left = toolbar.getMeasuredWidth() - width;
        }
        
        // Put the arrow below the toolbar when the toolbar is above the anchor, else above it
        if (drawArrow) {
            int arrowTop = 0;
            int offsetTop = 0;
            // A container above the anchor gets the down arrow under its bottom edge; a container
            // at or below the anchor's top gets the up arrow over its top edge.
            if (top < anchor.top) {
                // Sets the drawable only when it differs from the one used last time, tracked
                // through separatorDrawable.
                if (toolbar.arrowDownDrawable != toolbar.separatorDrawable) {
                    ViewUtils.setDrawable(toolbar.arrowView, toolbar.arrowDownDrawable);
                }
                toolbar.separatorDrawable = toolbar.arrowDownDrawable;
                arrowTop = top + height - 12; // overlap the arrow with the toolbar's bottom edge
                // If the arrow would hang past the toolbar's bottom, offsetTop becomes the
                // negative overshoot, applied later to container and arrow alike so they move up
                // together.
                if (arrowTop + toolbar.separatorDrawable.getIntrinsicHeight() > toolbarHeight) {
                    offsetTop =  -(arrowTop + toolbar.separatorDrawable.getIntrinsicHeight() - toolbarHeight);
                }
            } else {
                if (toolbar.arrowUpDrawable != toolbar.separatorDrawable) {
                    ViewUtils.setDrawable(toolbar.arrowView, toolbar.arrowUpDrawable);
                }
                toolbar.separatorDrawable = toolbar.arrowUpDrawable;
                arrowTop = top - toolbar.separatorDrawable.getIntrinsicHeight() + 9; // overlap the arrow with the toolbar's top edge
                // An arrow above the toolbar's top gives a positive offsetTop that moves container
                // and arrow down by the overshoot.
                if (arrowTop < 0) {
                    offsetTop = -arrowTop;
                }
            }
            
            // Centres the arrow on the anchor, then keeps it at least one arrow width inside each
            // end of the container.
            int arrowLeft = anchorCenterX - toolbar.separatorDrawable.getIntrinsicWidth()/2;
            // Check left bounds
            if (arrowLeft < toolbar.separatorDrawable.getIntrinsicWidth() + left) {
                arrowLeft = toolbar.separatorDrawable.getIntrinsicWidth() + left;
            } else if (arrowLeft > left + width - toolbar.separatorDrawable.getIntrinsicWidth()) { // check the right bounds
                arrowLeft = left + width - toolbar.separatorDrawable.getIntrinsicWidth();
            }
            
            // The shift also goes into the returned rectangle, so container and arrow keep their
            // overlap.
            top += offsetTop;
            arrowTop += offsetTop;
            toolbar.arrowView.layout(arrowLeft, arrowTop, arrowLeft + toolbar.separatorDrawable.getIntrinsicWidth(), arrowTop +
                    toolbar.separatorDrawable.getIntrinsicHeight());
            toolbar.arrowView.setVisibility(View.VISIBLE);
        } else {
            toolbar.arrowView.setVisibility(View.INVISIBLE);
        }
        
        return new Rect(left, top, left + width, top + height);
    }
}
