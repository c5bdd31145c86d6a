/*
 * Callback set on merge and unmerge actions that runs the owner's hidePanel, a partial panel
 * refresh, once the action completes.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quicksheet.actions.HasActionCallback;

final class RefreshCallback implements HasActionCallback.Callback
  {
    private CellDragToolbox owner;
    
    
    RefreshCallback(CellDragToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void onComplete()
      {
        owner.hidePanel();
      }
  }
