package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.quickcommon.zoom.Zoomable;

/**
 * Stacks its children in one vertical column. Each child is scaled by the current zoom scale and
 * centred horizontally. Zoom limits and stored scales come from the ZoomScaleManager passed to
 * setZoomController.
 */
public class FilmLayout extends ViewGroup implements Zoomable, ZoomChangeListener
{

    /**
     * Contains a reference to the <tt>ZoomScaleManager</tt> instance that supplies the zoom scales of this layout.
     */
    private ZoomScaleManager zoomController;

    /**
     * 1.0 means unscaled. It changes only through onZoomScaleChanged.
     */
    private float zoomScale = 1.0f;

    public FilmLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setChildrenDrawnWithCacheEnabled(true);
    }

    public FilmLayout(Context c, AttributeSet s, int d)
    {
        super(c, s, d);
        setChildrenDrawnWithCacheEnabled(true);
    }
    
    

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int right = r - l;
        int y = getPaddingTop();

        for (int index = 0; index < getChildCount(); index++)
        {
            View slideView = getChildAt(index);
            
            int widthPadding = slideView.getPaddingLeft() + slideView.getPaddingRight();
            int heightPadding = slideView.getPaddingTop() + slideView.getPaddingBottom();
            int unscaledSlideWidth = slideView.getMeasuredWidth() - widthPadding;
            int unscaledSlideHeight = slideView.getMeasuredHeight() - heightPadding;
            // Only the content area is scaled; padding keeps its size. Example: measured width 120
            // with 10 padding on each side at scale 0.5 gives 20 + 50 = 70.
            int scaledSlideWidth = widthPadding + ((int)(unscaledSlideWidth * zoomScale));
            int scaledSlideHeight = heightPadding + ((int)(unscaledSlideHeight * zoomScale));
            
            // A child wider than the layout is pinned to the left padding instead of getting a
            // negative offset.
            int slideViewLeft = getPaddingLeft() + Math.max(0, (right - scaledSlideWidth)/2);
            slideView.layout(slideViewLeft, y, slideViewLeft + scaledSlideWidth, y + scaledSlideHeight);
            
            // This is the child's height after the layout call above, so the next child starts
            // directly below it.
            y += slideView.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Every child is measured with EXACTLY against this layout's full size. Scaling is applied
        // afterwards, so the children's measured sizes stay unscaled.
        int unspecifiedWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        int totalHeight = 0;
        int maxWidth = 0;

        for (int position = 0; position < getChildCount(); position++)
        {
            View slideView = getChildAt(position);
            measureChild(slideView, unspecifiedWidthSpec, unspecifiedHeightSpec);
            int widthPadding = slideView.getPaddingLeft() + slideView.getPaddingRight();
            int heightPadding = slideView.getPaddingTop() + slideView.getPaddingBottom();
            int unscaledSlideWidth = slideView.getMeasuredWidth() - widthPadding;
            int unscaledSlideHeight = slideView.getMeasuredHeight() - heightPadding;
            int scaledSlideWidth = widthPadding + ((int)(unscaledSlideWidth * zoomScale));
            int scaledSlideHeight = heightPadding + ((int)(unscaledSlideHeight * zoomScale));

            // This must use the same scaling as onLayout, or children overflow or leave gaps.
            maxWidth = Math.max(maxWidth, scaledSlideWidth);
            totalHeight += scaledSlideHeight;
        }
        setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(),
                totalHeight + getPaddingTop() + getPaddingBottom() );
    }

    /**
     * Updates the zoom scale factor and triggers a layout operation
     * @see ZoomChangeListener#onZoomScaleChanged(float, float, boolean)
     */
    @Override
    public final void onZoomScaleChanged(float oldScale, float newScale, boolean isFinal)
    {
        // This only stores the scale; measure and layout read it after requestLayout. isFinal is
        // ignored, so every intermediate step triggers a new layout.
        this.zoomScale = newScale;
        requestLayout();
    }

    /**
     * Sets the <tt>ZoomScaleManager</tt> instance which is used to manage this layout's zoom operations
     * 
     * @param zoomController The <tt>ZoomScaleManager</tt> instance to use in this layout
     */
    /**
     * A fling on the film: the scroll view it is in scrolls on by a quarter second of the fling's
     * velocity along the fling's axis.
     */
    public final void fling(float velocityX, float velocityY, boolean vertical)
    {
        if (getParent() instanceof BiScrollView)
        {
            ((BiScrollView) getParent()).smoothScrollBy(vertical ? 0 : (int) (-velocityX / 4), vertical ? (int) (-velocityY / 4) : 0);
        }
    }

    public final void setZoomController(ZoomScaleManager zoomController)
    {
        this.zoomController = zoomController;
    }

    /**
     * Returns the current zoom scale of the zoom manager.
     * 
     * @see com.qo.android.quickcommon.zoom.Zoomable#createBridge()
     */
    @Override
    public final float createBridge()
    {
        // Every Zoomable method here delegates to zoomController. setZoomController must be called
        // first, or these calls throw NullPointerException.
        return zoomController.getZoomScale();
    }

    /**
     * Returns the minimum zoom of this zoomable object.
     * 
     * @see com.qo.android.quickcommon.zoom.Zoomable#getMinZoom()
     */
    @Override
    public final float getMinZoom()
    {
        return zoomController.getMinZoomScale();
    }

    /**
     * Returns the maximum zoom of this zoomable object.
     * 
     * @see com.qo.android.quickcommon.zoom.Zoomable#getMaxZoom()
     */
    @Override
    public final float getMaxZoom()
    {
        return zoomController.getMaxZoomScale();
    }

    @Override
    public final void setZoom(float scale)
    {
        // Passes false, while setScale passes true for the same call.
        zoomController.saveZoomScale(scale, false);
    }

    @Override
    public final void setScale(float scale)
    {
        zoomController.saveZoomScale(scale, true);
    }

}
