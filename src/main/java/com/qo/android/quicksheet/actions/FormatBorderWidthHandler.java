/*
 * Records a picked border index on the shared FormatAction, marks that a border was chosen, and
 * passes the same index to the fill color picker's toolbox as its style.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderPickListener;

final class FormatBorderWidthHandler
  implements BorderPickListener
{
  private FormatAction formatAction;
  
  FormatBorderWidthHandler(FormatAction paramFormatAction)
  {
    this.formatAction = paramFormatAction;
  }
  
  @Override
  public final void onBorderSelected(int paramInt)
  {
    // LineSelectionRunnable reads borderChanged and lastIndex later to reselect this line in the
    // picker.
    this.formatAction.borderChanged = true;
    this.formatAction.lastIndex = paramInt;
    this.formatAction.fillColorPicker.getToolbox().setStyle(this.formatAction.lastIndex);
  }
}
