/*
 * Forwards each style value chosen in a toolbox popup straight to pageControl.applyStyle, with no
 * check or conversion.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;

final class ToolboxSelectionListener implements StyleListener {
  private FormatMenuBuilder toolbox;

  ToolboxSelectionListener(FormatMenuBuilder toolbox) {
    this.toolbox = toolbox;
  }

  @Override
  public final void onStyleChanged(int style) {
    toolbox.pageControl.applyStyle(style);
  }
}
