/*
 * Creates a new TableStylesTab for each popup request and wraps it in an anchor with no dismiss
 * listener; nothing is registered with the refresher.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.ui.TableStylesTab;

final class TableStylesViewFactory implements PopupProvider {
  TableStylesViewFactory(ToolbarRefresher refresher) {}

  @Override
  public PopupAnchor createPopup(Context context, PopupSizeListener menuCallback) {
    TableStylesTab content = new TableStylesTab(context);
    return new PopupAnchor(content);
  }
}
