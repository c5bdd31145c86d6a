/*
 * Menu action that switches the page between its two layout modes and shows which one is active.
 * The flag starts from pageControl.isContinuousMode(). After that it is flipped locally on each
 * run, together with toggleLayoutMode, and never read from the page again. buildItem and
 * onItemUpdate both choose the reflow or page view title and icon from this flag.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.TextFormatUtils;
import com.lormelio.android.R;

public final class ReflowToggleItem implements MenuItemListener, ClickAction {
  private final PageControl pageControl;
  private final DocumentState documentState;
  /**
   * True when the flag says continuous mode; it matches the page only while every mode change goes
   * through run.
   */
  private boolean reflowEnabled;

  public ReflowToggleItem(PageControl pageControl, DocumentState documentState) {
    this.pageControl = Preconditions.checkNotNull(pageControl);
    this.documentState = Preconditions.checkNotNull(documentState);
    reflowEnabled = pageControl.isContinuousMode();
  }

  public ActionMenuItem buildItem() {
    int titleId = reflowEnabled ? R.string.menu_qw_reflow : R.string.menu_qw_page_view;
    int iconId =
        reflowEnabled
            ? R.drawable.sm_toolbar_reflow_page_view
            : R.drawable.sm_toolbar_default_page_view;
    // The tooltip is chosen only here; onItemUpdate later changes only the icon and title.
    String tooltip = reflowEnabled ? "Reflow View" : "Page View";
    return new ActionMenuItem(titleId, iconId, this, this, tooltip);
  }

  @Override
  public final void onItemUpdate(MenuItem2 menuItem) {
    ActionMenuItem me = (ActionMenuItem) menuItem;
    if (reflowEnabled) {
      me.setIcon(R.drawable.sm_toolbar_reflow_page_view);
      me.setTitle(R.string.menu_qw_reflow);
    } else {
      me.setIcon(R.drawable.sm_toolbar_default_page_view);
      me.setTitle(R.string.menu_qw_page_view);
    }
  }

  @Override
  public final void run() {
    if (!documentState.isLoaded()) {
      TextFormatUtils.supportsFeature();
    }
    reflowEnabled = !reflowEnabled;
    pageControl.toggleLayoutMode();
  }
}
