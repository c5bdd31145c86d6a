/*
 * Click handler that passes the tab's rowsHideValue to tabView.listener.applyColumnAction, so that
 * value decides between hide and unhide; clicks are ignored while no listener is set.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class CellTabFirstClickListener implements View.OnClickListener
  {
    private QSCellTabView tabView;
    
    CellTabFirstClickListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (tabView.listener != null)
          {
            tabView.listener.applyColumnAction(tabView.rowsHideValue);
          }
      }
  }
