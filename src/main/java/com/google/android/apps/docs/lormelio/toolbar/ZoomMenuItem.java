package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.PageControl;

/**
 * Menu item for zoom support.
 */
public final class ZoomMenuItem implements MenuItemListener, ClickAction {
  private final PageControl pageControl;

  public ZoomMenuItem(PageControl pageControl) {
    this.pageControl = Preconditions.checkNotNull(pageControl);
  }

  /**
   * The visible state mirrors continuous mode, not the zoom level.
   */
  @Override
  public void onItemUpdate(MenuItem2 menuItem) {
    ((ActionMenuItem) menuItem).setVisible(pageControl.isContinuousMode());
  }

  @Override
  public void run() {
    // Reset the zoom and scroll by half the viewport width.
    pageControl.resetDefaultZoom();
    // For example, a viewport 1080 wide scrolls by 540. Integer division drops the remainder, so
    // 1081 also gives 540.
    pageControl.setHorizontalPosition(pageControl.getViewportWidth() / 2);
  }
}
