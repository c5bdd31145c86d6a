package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.MenuPopup;
import com.google.android.apps.docs.editors.menu.MenuPopupFactory;
import com.google.android.apps.docs.editors.menu.MenuPopupListener;

final class FormatMenuProvider
  implements MenuPopupFactory
{
  private FormatAction formatAction;
  
  FormatMenuProvider(FormatAction paramFormatAction)
  {
    this.formatAction = paramFormatAction;
  }
  
  /**
   * Popup creation is handed to the owning format action, with the given context and listener
   * passed through.
   */
  @Override
  public final MenuPopup createPopup(Context paramContext, MenuPopupListener paramListener)
  {
    return FormatAction.access$1800(this.formatAction, paramContext, paramListener);
  }
}
