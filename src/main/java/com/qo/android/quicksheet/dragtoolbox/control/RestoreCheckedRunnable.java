/*
 * Runnable that sets the wrap checkbox back to the owner's stored wrapText value when it runs.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class RestoreCheckedRunnable implements Runnable
  {
    private AlignToolbox owner;
    
    
    RestoreCheckedRunnable(AlignToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void run()
      {
        owner.wrapCheckBox.setChecked(owner.wrapText);
      }
  }
