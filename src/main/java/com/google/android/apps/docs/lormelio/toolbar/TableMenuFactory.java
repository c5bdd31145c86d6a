/*
 * Builds the table popup from a TableToolbox over the page's link controller and gesture editor.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.editors.TableControlsFacade;
import com.qo.android.quickword.ui.TableToolbox;

final class TableMenuFactory implements PopupProvider {
  final ToolbarRefresher refresher;

  TableMenuFactory(ToolbarRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public PopupAnchor createPopup(
      Context context, final PopupSizeListener menuCallback) {
    TableToolbox toolbox =
        new TableToolbox(context,
            new TableControlsFacade(
                refresher.pageControl.getLinkController(),
                refresher.pageControl.getGestureEditor()));
    View view = toolbox.getRootView();
    toolbox.setTableStylesListener(new TableMenuClickListener(this, menuCallback));
    Runnable update = new PickerSyncRunnable(this, toolbox);
    // The sync runs once now so the popup opens with the current row and column sizes. It then
    // joins the refresher's listeners so later refreshes post it again. DismissRemover removes
    // this same instance when the popup closes.
    update.run();
    refresher.listeners.add(update);
    return new PopupAnchor(view, new DismissRemover(this, update));
  }
}
