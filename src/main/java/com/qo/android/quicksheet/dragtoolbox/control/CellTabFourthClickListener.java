/*
 * Click handler that merges or unmerges the current selection through
 * tabView.listener.toggleMerge, and does nothing while that listener is null.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class CellTabFourthClickListener implements View.OnClickListener
  {
    private QSCellTabView tabView;
    
    CellTabFourthClickListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (tabView.listener != null)
          {
            tabView.listener.toggleMerge();
          }
      }
  }
