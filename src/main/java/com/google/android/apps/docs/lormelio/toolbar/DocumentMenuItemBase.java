/*
 * Abstract base for checkable tabbed-popup menu items whose state depends on the open document.
 * Subclasses inherit onItemUpdate, which the menu calls to refresh the item from DocumentState and
 * the screen size.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.TextFormatUtils;

public abstract class DocumentMenuItemBase extends CheckableAction implements MenuItemListener<TabbedPopupMenuItem> {
    private final DocumentState documentState;

    /**
     * menuHost goes to CheckableAction, which owns the checked state that isChecked reads back.
     */
    protected DocumentMenuItemBase(MenuRefreshCallback menuHost, DocumentState documentState) {
        super(menuHost);
        // Null-checked so onItemUpdate can read documentState without a guard; a null argument
        // fails here, at construction, not on the first refresh.
        this.documentState = Preconditions.checkNotNull(documentState);
    }

    @Override
    public void onItemUpdate(TabbedPopupMenuItem tabbedPopupMenuItem) {
        tabbedPopupMenuItem.setVisible(TextFormatUtils.isLargeScreen());
        // Disabled for plain-text documents and while the document cannot load. setVisible follows
        // screen size, and setChecked follows the action's own checked state.
        tabbedPopupMenuItem.setEnabled(this.documentState.canLoad()
                && this.documentState.getDocumentType() != DocumentState.DocumentType.TXT);
        tabbedPopupMenuItem.setChecked(isChecked());
    }
}
