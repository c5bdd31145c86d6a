/*
 * Redo menu item. onItemUpdate shows it only on large screens and enables it when redo is possible
 * and no search is active. run performs one redo, then moves the cursor to the position the redo
 * returns and scrolls there.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.MVUndoRedoManager;
import com.qo.android.quickword.search.SearchController;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class RedoMenuItem implements MenuItemListener, ClickAction {
    private final PageControl pageControl;
    private final MVUndoRedoManager undoManager;
    private final SearchController controller;
    private final boolean available;

    @Override
    public final void onItemUpdate(MenuItem2 menuItem) {
        ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
        actionMenuItem.setVisible(this.available);
        // A null controller counts as no active search, which leaves canRedo to decide alone.
        actionMenuItem.setEnabled(!(this.controller != null && this.controller.getActive()) && this.undoManager.canRedo());
    }

    public RedoMenuItem(PageControl pageControl, MVUndoRedoManager mVUndoRedoManager, SearchController searchController) {
        this.pageControl = Preconditions.checkNotNull(pageControl);
        this.undoManager = Preconditions.checkNotNull(mVUndoRedoManager);
        this.controller = searchController;
        // Screen size is read once here; later changes are seen by neither onItemUpdate nor run.
        this.available = TextFormatUtils.isLargeScreen();
    }

    @Override
    public final void run() {
        if (this.available && this.undoManager.canRedo()) {
            // Editing, the selection and the gesture editor are all wound down before the document
            // changes under them.
            this.pageControl.finishEditing();
            this.pageControl.getSelectionController().endSelection();
            this.pageControl.finishSelection();
            this.pageControl.getGestureEditor().reset();
            // beginUpdate and endUpdate bracket the redo, so the layout manager takes its changes
            // as a single update.
            this.pageControl.getLayoutManager().beginUpdate();
            TextPosition position = this.undoManager.redo();
            this.pageControl.getLayoutManager().endUpdate();
            // A null position leaves the cursor and the scroll as they were.
            if (position != null) {
                this.pageControl.getTextEditor().setCursorPosition(position);
                this.pageControl.scrollToPosition(position);
            }
        }
    }
}
