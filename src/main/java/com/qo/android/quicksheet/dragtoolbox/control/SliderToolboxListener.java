/*
 * Adjustment listener for the number format panel. Both increment and decrement store the new
 * value, truncated to int (2.9 becomes 2), as the formatter's format index, then redraw through
 * updateView. The start and end callbacks do nothing.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quickcommon.ui.AdjustmentListener;

final class SliderToolboxListener implements AdjustmentListener
  {
    private NumberFormatPanel owner;
    
    SliderToolboxListener(NumberFormatPanel owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void onIncrement(double n)
      {
        owner.formatter.setFormatIndex((int)n);
        owner.updateView();
      }
    
    
    @Override
    public final void onDecrement(double n)
      {
        owner.formatter.setFormatIndex((int)n);
        owner.updateView();
      }
    
    @Override
    public final void onAdjustStart() {  /*Nothing to do on this implementation*/  }
    @Override
    public final void onAdjustEnd()   {  /*Nothing to do on this implementation*/  }
  }
