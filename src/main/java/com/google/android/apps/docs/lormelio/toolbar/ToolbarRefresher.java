/*
 * Refreshes the menu and pushes updates to open table popups through the listener set that
 * TableMenuFactory fills and DismissRemover empties.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuController;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.PageControl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class ToolbarRefresher {
  final PageControl pageControl;
  private final MenuController menuController;

  final Set<Runnable> listeners = new CopyOnWriteArraySet<Runnable>();

  public ToolbarRefresher(PageControl pageControl, MenuController menuController) {
    this.pageControl = Preconditions.checkNotNull(pageControl);
    this.menuController = Preconditions.checkNotNull(menuController);
  }

  /**
   * The menu refresh always happens. The listeners are posted through pageControl only while the
   * gesture editor is selecting and the current position is non-null and has a parent. Because the
   * set is copy-on-write, removals during the loop do not affect it.
   */
  public void refresh() {
    menuController.refresh();
    if (pageControl.getGestureEditor().isSelecting()) {
      TextPosition pos = pageControl.getLinkController().getCurrentPosition();
      if (pos != null && pos.hasParent()) {
        for (final Runnable listener : listeners) {
          pageControl.post(listener);
        }
      }
    }
  }
}
