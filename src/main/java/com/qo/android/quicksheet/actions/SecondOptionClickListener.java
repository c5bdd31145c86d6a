/*
 * Forwards every click on its view to the PopupSizeListener it was given, always reporting the
 * fixed values 18 and -1.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class SecondOptionClickListener
  implements View.OnClickListener
{
  private PopupSizeListener listener;
  
  /**
   * The FormatAction argument is not stored; only the listener is kept.
   */
  SecondOptionClickListener(FormatAction paramFormatAction, PopupSizeListener paramListener)
  {
    this.listener = paramListener;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.listener.onSizeChanged(18, -1);
  }
}
