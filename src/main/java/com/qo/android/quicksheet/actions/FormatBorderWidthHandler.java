package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.border.line.OnBorderSelectedListener;

final class FormatBorderWidthHandler
  implements OnBorderSelectedListener
{
  private FormatAction formatAction;
  
  FormatBorderWidthHandler(FormatAction paramFormatAction)
  {
    this.formatAction = paramFormatAction;
  }
  
  @Override
  public final void onBorderSelected(int paramInt)
  {
    FormatAction.access$3100(this.formatAction, true);
    this.formatAction.selectedLineStyle = paramInt;
    this.formatAction.borderPanel.getPicker().setSelectedIndex(this.formatAction.selectedLineStyle);
  }
}
