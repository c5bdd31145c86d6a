package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.R;

/**
 * Draws an underline under the currently selected view page.
 */
public class UnderlinePageIndicator extends View implements OnPageChangeListener {
    /**
     * The page change listener.
     */
    private OnPageChangeListener pageChangeListener;

    /**
     * The paint.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The current page.
     */
    private int currentPage;

    /**
     * The page offset as a percentage between 0 and 1.
     */
    private float pageOffset;

    /**
     * ViewPager state.
     * 
     * @see OnPageChangeListener
     */
    private int scrollState;

    /**
     * The underlying ViewPager.
     */
    private ViewPager viewPager;

    /**
     * Used when inflating from XML. The underlinePageIndicatorStyle theme attribute supplies the
     * default style.
     */
    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.underlinePageIndicatorStyle);
    }

    /**
     * @see View#View(Context, AttributeSet, int)
     */
    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load defaults from resources
        if (!isInEditMode()) {
            // In edit mode no resources are read, so the paint keeps Paint's default color.
            final Resources res = getResources();

            // Retrieve styles attributes
            final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.UnderlinePageIndicator, defStyle, 0);

            final int defaultColor = res
                    .getColor(R.color.default_underline_indicator_selected_color);
            // The selectedColor attribute wins. The color resource applies only when neither the
            // layout nor the style sets it.
            final int selectedColor = typedArray.getColor(
                    R.styleable.UnderlinePageIndicator_selectedColor, defaultColor);
            paint.setColor(selectedColor);

            invalidate();

            // The TypedArray must not be read after recycle, so every value is taken first.
            typedArray.recycle();
        }
    }

    /**
     * @param listener
     *            the page change listener to use
     */
    public final void setPageChangeListener(OnPageChangeListener listener) {
        // Gets every pager callback after the indicator has updated itself. Null stops forwarding.
        pageChangeListener = listener;
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected can tell an idle selection from one made during a drag or settle.
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left visible page and positionOffset (0 to 1) is how far the next page
        // has slid in. Together they give the underline a fractional page index.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled already moves the underline. Only an idle selection
        // jumps to the new page and clears the offset.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * @param viewPager
     *            the viewPager to use
     */
    public final void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing. setOnPageChangeListener replaces any listener the
        // pager had, so other code should use setPageChangeListener to keep getting events.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            // onDraw and onTouchEvent call getAdapter() unchecked, so a pager without an adapter
            // is refused. By now the old pager is already unhooked.
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            this.viewPager = viewPager;
            this.viewPager.setOnPageChangeListener(this);
            invalidate();
        }
    }

    /**
     * Handle clicks
     * 
     * @param event
     *            the touch event
     * @return true if the touch events are handled, otherwise false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture whenever the pager has pages, so the rest of its events keep arriving
        // here.
        boolean touched = super.onTouchEvent(event);
        // touched if touch has been handled by the system,
        // or we have a viewpager with at least one page
        return touched
                || ((viewPager != null) && (viewPager.getAdapter().getCount() != 0));
    }

    /**
     * Draws the underline.
     * 
     * @param canvas
     *            the canvas to use
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // The adapter can shrink below the remembered page. Example: count drops from 5 to 3 with
        // currentPage 4, so it becomes 2, the pager moves there, and the next pass draws.
        if (currentPage >= count) {
            final int activePageIndex = count - 1;
            if (viewPager == null) {
                throw new IllegalStateException("ViewPager has not been bound.");
            }
            viewPager.setCurrentItem(activePageIndex);
            currentPage = activePageIndex;
            invalidate();
        } else {
            final int paddingLeft = getPaddingLeft();
            // Pages share the width inside padding equally. Example: width 300, padding 10 each
            // side, 4 pages gives 70. currentPage 1 at offset 0.5 gives left 115, right 185.
            final float pageWidth = (float) (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
            final float left = paddingLeft + pageWidth * (currentPage + pageOffset);
            final float right = left + pageWidth;
            final float top = getPaddingTop();
            // The underline fills the full height inside the vertical padding.
            final float bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

}
