/*
 * When run, this runnable reselects in the border picker the line whose index FormatAction holds
 * in lastIndex. It does nothing while borderChanged is false.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderPickerView;

final class LineSelectionRunnable
  implements Runnable
{
  private FormatAction formatAction;
  private BorderPickerView lineSelector;
  
  LineSelectionRunnable(FormatAction paramFormatAction, BorderPickerView paramLineSelector)
  {
    this.formatAction = paramFormatAction;
    this.lineSelector = paramLineSelector;
  }
  
  @Override
  public final void run()
  {
    // borderChanged and lastIndex are set together by FormatBorderWidthHandler, so the index read
    // here comes from a pick.
    if (this.formatAction.borderChanged) {
      this.lineSelector.selectLine(this.formatAction.lastIndex);
    }
  }
}
