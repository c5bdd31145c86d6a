/*
 * Adjustment listener for the cell height widget: each step sends the new value to
 * tabView.listener.setRowHeight. A decrement to exactly 0 disables the widget's left control, and
 * any increment turns it back on. The start and end callbacks do nothing.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quickcommon.ui.AdjustmentListener;

final class CellTabSliderListener implements AdjustmentListener
  {
    private QSCellTabView tabView;
    
    CellTabSliderListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onIncrement(double newValue)
      {
        if (!tabView.cellHeightWidget.isLeftEnabled())
          {
            tabView.cellHeightWidget.setLeftEnabled(true);
          }
        tabView.listener.setRowHeight((float)newValue);
      }
    
    
    @Override
    public final void onDecrement(double newValue)
      {
        if (newValue == 0)
          {
            tabView.cellHeightWidget.setLeftEnabled(false);
          }
        tabView.listener.setRowHeight((float)newValue);
      }

    @Override
    public final void onAdjustStart() {  /*Nothing to do on this implementation*/  }
    @Override
    public final void onAdjustEnd()   {  /*Nothing to do on this implementation*/  }
  }
