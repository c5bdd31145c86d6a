/*
 * Forwards every click on its view to the PopupSizeListener it was given, always reporting the
 * fixed values 17 and -1.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FirstOptionClickListener
  implements View.OnClickListener
{
  private PopupSizeListener listener;
  
  /**
   * The FormatAction argument is accepted but never stored; only the listener is kept.
   */
  FirstOptionClickListener(FormatAction paramFormatAction, PopupSizeListener paramListener)
  {
    this.listener = paramListener;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.listener.onSizeChanged(17, -1);
  }
}
