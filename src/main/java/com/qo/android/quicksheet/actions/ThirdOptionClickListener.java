/*
 * Forwards every click on its view to the PopupSizeListener it was given, always reporting the
 * fixed values 19 and -1.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ThirdOptionClickListener
  implements View.OnClickListener
{
  private PopupSizeListener listener;
  
  /**
   * Only the listener is kept; the FormatAction argument is ignored.
   */
  ThirdOptionClickListener(FormatAction paramFormatAction, PopupSizeListener paramListener)
  {
    this.listener = paramListener;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.listener.onSizeChanged(19, -1);
  }
}
