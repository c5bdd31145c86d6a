/*
 * Click handler that passes tabView.columnsHideValue to tabView.listener.applyRowAction, which
 * CellDragToolbox implements as a column hide or unhide; ignored while no listener is set.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class CellTabSecondClickListener implements View.OnClickListener
  {
    private QSCellTabView tabView;
    
    CellTabSecondClickListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (tabView.listener != null)
          {
            tabView.listener.applyRowAction(tabView.columnsHideValue);
          }
      }
  }
