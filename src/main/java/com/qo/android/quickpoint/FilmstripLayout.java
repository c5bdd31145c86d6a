/*
 * Lays out two children, a filmstrip and an add-slide button: stacked vertically in landscape,
 * side by side otherwise. onFinishInflate picks the two children by index. onMeasure gives the
 * button its own size and the filmstrip the rest of the height or width, and onLayout places both
 * from those measured sizes. The button only takes room when ScreenSizeUtils.isEditable() holds;
 * otherwise the filmstrip fills the whole space.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

/**
 * Filmstrip layout includes the filmstrip view and the add slide view button
 */

public class FilmstripLayout extends ViewGroup
{
    private View filmstripView;
    private View addSlideView;

    public FilmstripLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this turns drawing back on for this layout.
        setWillNotDraw(false);
    }

    /**
     * Relies on onFinishInflate having set both child fields; before that, the calls on them throw
     * NullPointerException.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = 0;
        int height = 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // The button's background is set again on every measure pass, so it matches the
            // current orientation.
            addSlideView.setBackgroundResource(R.drawable.sm_filmstrip_add_slide_landscape_bg);

            measureChildView(addSlideView, widthMeasureSpec, heightMeasureSpec);

            int size = MeasureSpec.getSize(heightMeasureSpec);
            int addSlideHeight = addSlideView.getMeasuredHeight();
            // For example, a 600-pixel height and an 80-pixel button give the filmstrip an exact
            // 520-pixel spec, before measureChildView takes off padding.
            int filmstripSpec = MeasureSpec.makeMeasureSpec(size - addSlideHeight, MeasureSpec.EXACTLY);

            //Room for the add slide button is only kept when isEditable() holds, otherwise the filmstrip gets the whole height
            if (!ScreenSizeUtils.isEditable())
            {
                filmstripSpec = heightMeasureSpec;
            }

            measureChildView(filmstripView, widthMeasureSpec, filmstripSpec);
            // The width is the filmstrip's alone, since the button is laid out in the same column
            // below it.
            width += filmstripView.getMeasuredWidth();
            height += filmstripView.getMeasuredHeight();

            if (ScreenSizeUtils.isEditable())
            {
                height += addSlideHeight;
            }
        }
        else
        {
            addSlideView.setBackgroundResource(R.drawable.sm_filmstrip_add_slide_portrait_bg);

            measureChildView(addSlideView, widthMeasureSpec, heightMeasureSpec);

            int size = MeasureSpec.getSize(widthMeasureSpec);
            int addSlideWidth = addSlideView.getMeasuredWidth();
            // The same split runs along the width: the button keeps its measured width and the
            // filmstrip gets the exact remainder.
            int filmstripSpec = MeasureSpec.makeMeasureSpec(size - addSlideWidth, MeasureSpec.EXACTLY);

            //Room for the add slide button is only kept when isEditable() holds, otherwise the filmstrip gets the whole width
            if (!ScreenSizeUtils.isEditable())
            {
                filmstripSpec = widthMeasureSpec;
            }

            measureChildView(filmstripView, filmstripSpec, heightMeasureSpec);
            width += filmstripView.getMeasuredWidth();
            if (ScreenSizeUtils.isEditable())
            {
                width += addSlideWidth;
            }

            height += filmstripView.getMeasuredHeight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Both layout passes read the two child fields, so any other child count is rejected at
        // inflation.
        if (getChildCount() != 2)
        {
            throw new IllegalStateException("FilmstripLayout can host only two childs");
        }

        // Order matters: the first child must be the filmstrip and the second the add-slide
        // button.
        filmstripView = getChildAt(0);
        addSlideView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childLeftStart = getPaddingLeft();
        int childTopStart = getPaddingTop();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            int width = r - l;
            int height = b - t;

            //Room for the add slide button is only kept when isEditable() holds
            int addSlideHeight = 0;
            if (ScreenSizeUtils.isEditable())
            {
                addSlideHeight = addSlideView.getMeasuredHeight();
            }

            // The right edge is the full width shifted by the left padding; for a 300-pixel width
            // and 10-pixel padding it is 310.
            int filmstripWidth = width + childLeftStart;
            int filmstripHeight = height - addSlideHeight + childTopStart;

            filmstripView.layout(childLeftStart, childTopStart, filmstripWidth, filmstripHeight);

            // The button starts where the filmstrip ends. When editing is off, the filmstrip
            // reaches the bottom, so the button is placed just past the bottom edge.
            int addSlideHeightStart = filmstripHeight;
            int addSlideHeightEnd = addSlideHeightStart + addSlideView.getMeasuredHeight();

            addSlideView.layout(childLeftStart, addSlideHeightStart, filmstripWidth, addSlideHeightEnd);
        }
        else
        {
            int width = r - l;
            int height = b - t;

            //Room for the add slide button is only kept when isEditable() holds
            int addSlideWidth = 0;
            if (ScreenSizeUtils.isEditable())
            {
                addSlideWidth = addSlideView.getMeasuredWidth();
            }

            int filmstripWidth = width - addSlideWidth + childLeftStart;
            int filmstripHeight = height + childTopStart;

            filmstripView.layout(childLeftStart, childTopStart, filmstripWidth, filmstripHeight);

            // In the same way, the button starts at the filmstrip's right edge and, when editing
            // is off, lies just past the right edge.
            int addSlideWidthStart = filmstripWidth;
            int addSlideWidthEnd = addSlideWidthStart + addSlideView.getMeasuredWidth();

            addSlideView.layout(addSlideWidthStart, childTopStart, addSlideWidthEnd, filmstripHeight);
        }
    }

    /**
     * Builds each child spec from the given parent spec, this layout's padding and the child's
     * layout width or height, as ViewGroup.measureChild does.
     */
    private void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
    {
        LayoutParams lp = child.getLayoutParams();

        int widthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int heightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

        child.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
