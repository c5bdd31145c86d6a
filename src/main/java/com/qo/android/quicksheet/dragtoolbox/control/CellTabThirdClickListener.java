/*
 * Click handler that runs tabView.listener.autoFit, and does nothing while that listener is null.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class CellTabThirdClickListener implements View.OnClickListener
  {
    private QSCellTabView tabView;
    
    CellTabThirdClickListener(QSCellTabView tabView)
      {
        this.tabView = tabView;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (tabView.listener != null)
          {
            tabView.listener.autoFit();
          }
      }
  }
