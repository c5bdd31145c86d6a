/*
 * Builds an alignment picker only when ScreenSizeUtils.isEditable() holds. It inflates a phone or
 * tablet layout, keeps its nine cell views in a 3x3 array, and attaches the AlignmentOverlay found
 * in that layout to this view. The view starts disabled, and setEnabled passes the flag on to the
 * overlay and to every cell. When the check fails, the view measures zero by zero and setEnabled
 * does nothing.
 */
package com.qo.android.quickcommon.ui.alignment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

/**
 * Hosts a 3x3 grid of alignment views plus an AlignmentOverlay, all built only when
 * ScreenSizeUtils.isEditable() is true.
 */
public class AlignmentView extends LinearLayout
{
    private final View[][] gridViews = new View[3][3];
    private AlignmentOverlay overlay;
    
    
    public AlignmentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }
    
    
    private void initViews(Context context)
    {
        if (ScreenSizeUtils.isEditable())
        {
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // Uses the tablet layout when ScreenSizeUtils.isTablet reports a tablet for these
            // resources. Both layouts must hold every id below plus controlView.
            final View grid = inflater.inflate(ScreenSizeUtils.isTablet(getResources()) ? R.layout.qp_alignment_tablet_control : R.layout.qp_alignment_control, null);
            addView(grid, layoutParams);
            
            final int[][] ids = new int[][] {{R.id.lt_alignment, R.id.t_alignment, R.id.rt_alignment},
                    {R.id.l_alignment, R.id.ctr_alignment, R.id.r_alignment}, {R.id.lb_alignment, R.id.b_alignment, R.id.rb_alignment}};
            
            for (int row = 0; row < gridViews.length; ++row)
            {
                for (int column = 0; column < gridViews[row].length; ++column)
                {
                    // Fills gridViews in the same row and column order as ids, so gridViews[r][c]
                    // is the view found for ids[r][c].
                    gridViews[row][column] = grid.findViewById(ids[row][column]);
                }
            }
            
            overlay = (AlignmentOverlay)grid.findViewById(R.id.controlView);
            // The overlay takes its measured height from this view, and attachTo ignores the size
            // argument.
            overlay.attachTo(this, 12f);
            
            // Called only after overlay and gridViews are set, because setEnabled touches them
            // all.
            setEnabled(false);
        }
    }
    
    
    @Override
    protected void onFinishInflate()
    {
        if (ScreenSizeUtils.isEditable())
        {
            super.onFinishInflate();
        }
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (ScreenSizeUtils.isEditable())
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            // Takes no space when editing is off, since no children were added.
            setMeasuredDimension(0, 0);
        }
    }
    
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Same guard as initViews, because overlay and gridViews are only set when isEditable() is
        // true.
        if (ScreenSizeUtils.isEditable())
        {
            super.setEnabled(enabled);
            overlay.setEnabled(enabled);
            for (int row = 0; row < gridViews.length; ++row)
            {
                for (int column = 0; column < gridViews[row].length; ++column)
                {
                    gridViews[row][column].setEnabled(enabled);
                }
            }
        }
    }
}
