/*
 * Menu action that undoes the last edit. onItemUpdate shows the item according to the large-screen
 * flag and enables it only when undo is possible and no search is active. run ends editing and
 * selection, resets the gesture editor and undoes inside a layout update. It then sets the cursor,
 * selection and scroll position from the positions the undo returns.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.editors.MVUndoRedoManager;
import com.qo.android.quickword.search.SearchController;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Menu item that undoes the last edit.
 */
public final class UndoMenuItem implements MenuItemListener, ClickAction {
  /**
   * Fixed at construction from isLargeScreen(). While false, the item is hidden and run()
   * does nothing.
   */
  private final boolean enabled;

  private final MVUndoRedoManager undoManager;
  private final SearchController selection;
  private final PageControl pageControl;

  public UndoMenuItem(PageControl pageControl, MVUndoRedoManager undoManager,
      SearchController selection) {
    this.pageControl = Preconditions.checkNotNull(pageControl);
    this.undoManager = Preconditions.checkNotNull(undoManager);
    // May be null; then only undoManager.canUndo decides whether the item is enabled.
    this.selection = selection;
    enabled = TextFormatUtils.isLargeScreen();
  }

  @Override
  public void onItemUpdate(MenuItem2 menuItem) {
    ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
    actionMenuItem.setVisible(enabled);
    // Example: with an active selection and canUndo true, the item is disabled; with selection
    // null and canUndo true, it is enabled.
    actionMenuItem.setEnabled(!(selection != null && selection.getActive()) && undoManager.canUndo());
  }

  @Override
  public void run() {
    if (enabled && undoManager.canUndo()) {
      pageControl.finishEditing();
      pageControl.getSelectionController().endSelection();
      pageControl.finishSelection();
      pageControl.getGestureEditor().reset();
      pageControl.getLayoutManager().beginUpdate();
      // pair[0] sets the cursor and the scroll target; pair[1], when non-null, ends a selection
      // that starts at pair[0].
      TextPosition[] pair = undoManager.undo();
      pageControl.getLayoutManager().endUpdate();

      if (pair[0] != null) {
        pageControl.getTextEditor().setCursorPosition(pair[0]);
      }
      if (pair[1] != null) {
        pageControl.getSelectionController().selectRange(pair[0], pair[1]);
      }
      if (pair[0] != null) {
        pageControl.scrollToPosition(pair[0]);
      }
    }
  }
}
