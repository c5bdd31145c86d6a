/*
 * Adjustment listener for the cell width widget: each step sends the new value to
 * tabView.listener.setColumnWidth. A decrement that lands on 0 disables the widget's left control,
 * and the next increment re-enables it. The start and end callbacks do nothing.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quickcommon.ui.AdjustmentListener;

final class CellTabSecondSliderListener implements AdjustmentListener
  {
    private QSCellTabView tabView;
    
    CellTabSecondSliderListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onIncrement(double newValue)
      {
        if (!tabView.cellWidthWidget.isLeftEnabled())
          {
            tabView.cellWidthWidget.setLeftEnabled(true);
          }
        tabView.listener.setColumnWidth((float)newValue);
      }
    
    
    @Override
    public final void onDecrement(double newValue)
      {
        // Exact comparison: only a value of exactly 0 disables the left control.
        if (newValue == 0)
          {
            tabView.cellWidthWidget.setLeftEnabled(false);
          }
        tabView.listener.setColumnWidth((float)newValue);
      }

    @Override
    public final void onAdjustStart() {  /*Nothing to do on this implementation*/  }
    @Override
    public final void onAdjustEnd()   {  /*Nothing to do on this implementation*/  }
  }
