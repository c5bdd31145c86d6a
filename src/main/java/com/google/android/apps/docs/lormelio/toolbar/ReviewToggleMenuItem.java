/*
 * Menu item that toggles the visibility of the context menu helper and is shown only on large
 * screens. Its enabled state is recomputed on every refresh from the document, cursor and
 * selection state.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;

public final class ReviewToggleMenuItem implements MenuItemListener, ClickAction {
    private final Quickword quickword;

    @Override
    public final void onItemUpdate(MenuItem2 menuItem) {
        // The cast assumes an ActionMenuItem; any other MenuItem2 throws ClassCastException.
        ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
        boolean isLargeScreen = TextFormatUtils.isLargeScreen();
        actionMenuItem.setVisible(isLargeScreen);
        // Visible follows screen size alone. Enabling also needs a writable, loadable document, a
        // cursor position whose b() is false, and no active selection.
        actionMenuItem.setEnabled(isLargeScreen && this.quickword.canWriteDocument()
                && this.quickword.documentState.canLoad()
                && !this.quickword.getPageControl().getTextEditor().getCursorPosition().hasParent()
                && !this.quickword.getPageControl().getSelectionController().isActive());
    }

    public ReviewToggleMenuItem(Quickword quickword) {
        // Null-checked because both onItemUpdate and run dereference quickword.
        this.quickword = Preconditions.checkNotNull(quickword);
    }

    @Override
    public final void run() {
        // It reads the current visibility and sets the opposite, so each click flips it.
        this.quickword.getContextMenuHelper().setVisible(!this.quickword.getContextMenuHelper().isVisible());
        // Requests a redraw of the page control so the toggled state is drawn.
        this.quickword.getPageControl().postInvalidate();
    }
}
