/*
 * Menu update hook that enables its action item only while the document is editable and the empty
 * state is not shown; in every other case the item is disabled.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

final class MenuItemEnableListener implements MenuItemListener
{
    private Quickpoint quickpoint;
    
    MenuItemEnableListener(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onItemUpdate(final MenuItem2 menuItem2) {
        final ActionMenuItem actionMenuItem = (ActionMenuItem)menuItem2;
        final Quickpoint quickpoint = this.quickpoint;
        final boolean b = quickpoint.document.isEditable();
        // b2 starts false and becomes true only when both conditions hold, so a read-only document
        // disables the item without checking the empty state.
        boolean b2 = false;
        if (b) {
            final boolean shouldShowEmptyState = quickpoint.shouldShowEmptyState();
            b2 = false;
            if (!shouldShowEmptyState) {
                b2 = true;
            }
        }
        ((MenuItem2)actionMenuItem).setEnabled(b2);
    }
}
