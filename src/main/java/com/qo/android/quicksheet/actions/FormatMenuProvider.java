/*
 * Supplies the format details popup when the menu asks for one. It delegates to
 * FormatAction.createFormatDetailsPopup and passes the context and size listener through
 * unchanged.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FormatMenuProvider
  implements PopupProvider
{
  private FormatAction formatAction;
  
  FormatMenuProvider(FormatAction paramFormatAction)
  {
    this.formatAction = paramFormatAction;
  }
  
  @Override
  public final PopupAnchor createPopup(Context paramContext, PopupSizeListener paramListener)
  {
    // The PopupAnchor built by FormatAction is returned as is, with no caching, so each request
    // builds a new popup there.
    return this.formatAction.createFormatDetailsPopup(paramContext, paramListener);
  }
}
