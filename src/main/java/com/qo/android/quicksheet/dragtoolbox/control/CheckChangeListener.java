/*
 * Keeps owner.wrapText in step with the wrap checkbox and reports changes through
 * owner.changeListener.setWrapText. It reads the checkbox itself rather than the isChecked
 * argument.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
  {
    private AlignToolbox owner;
    
    
    CheckChangeListener(AlignToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Because the old value is saved first, a checkbox set to match wrapText, as
        // RestoreCheckedRunnable does, sends no setWrapText call.
        final boolean wasChecked = owner.wrapText;
        owner.wrapText = owner.wrapCheckBox.isChecked();
        
        //Only notify if logical state changed
        if (owner.changeListener != null && owner.wrapText != wasChecked)
          {
            owner.changeListener.setWrapText(owner.wrapText);
          }
      }
  }
