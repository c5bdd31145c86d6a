/*
 * Opens and closes the text search dialog, which is kept as the pending dialog on the Quickword
 * instance. run ends any active text selection, clears the pending dialog and then opens search.
 * openSearch does nothing while the editor is active. Otherwise it dismisses popups and search
 * panels, then either closes a restorable pending dialog or creates a new SearchDialog.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuController;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.editors.TextSelectionController;
import com.qo.android.quickword.search.SearchDialog;

/**
 * Menu item for text search.
 */
public final class SearchToggleItem implements MenuItemListener, ClickAction {
  private final Quickword quickword;
  private final PageControl pageControl;
  private final MenuController menuResources;
  private final TextSelectionController editor;

  public SearchToggleItem(TextSelectionController editor, PageControl pageControl,
      Quickword quickword, MenuController menuResources) {
    this.editor = Preconditions.checkNotNull(editor);
    this.pageControl = Preconditions.checkNotNull(pageControl);
    this.quickword = Preconditions.checkNotNull(quickword);
    this.menuResources = Preconditions.checkNotNull(menuResources);
  }

  @Override
  public void onItemUpdate(MenuItem2 menuItem) {
    ActionMenuItem item = (ActionMenuItem) menuItem;
    if (!quickword.isEditing()) {
      TextFormatUtils.supportsFeature();
    }
    // The item is enabled on every update, whatever the editing check above returns.
    item.setEnabled(true);
  }

  @Override
  public void run() {
    if (editor.isActive()) {
      editor.endSelection();
    }
    // The pending dialog is cleared here first, so openSearch reached from run takes the branch
    // that builds a new dialog, provided getPendingDialog reflects this call.
    quickword.setPendingDialog((SearchDialog) null);
    openSearch();
  }

  /**
   * Returns true only when the view model reports active and the dialog steps below have run.
   * Otherwise it changes nothing and returns false.
   */
  public boolean closeSearch() {
    boolean result = false;
    if (quickword.getViewModel().getActive()) {
      quickword.showPendingDialog();
      quickword.setPendingDialog((SearchDialog) null);
      quickword.updateTitle();
      pageControl.requestFocus();
      result = true;
    }
    return result;
  }

  public void openSearch() {
    if (!quickword.isEditing()) {
      TextFormatUtils.supportsFeature();
    }

    if (!editor.isActive()) {
      pageControl.dismissPopup();
      pageControl.closeSearchPanels();

      if (quickword.getPendingDialog() != null && quickword.isRestorable()) {
        closeSearch();
      } else {
        quickword.setPendingDialog(new SearchDialog(quickword, menuResources));
        quickword.hidePendingDialog();
        quickword.updateTitle();
      }
    }
  }
}
