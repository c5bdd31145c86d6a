package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

/**
 * Visible state mirrors ScreenSizeUtils.isEditable; the item is enabled only while the controls
 * that lock the editor (showControls) are not shown and the auto-saver is ready.
 */
final class MenuItemStateListener implements MenuItemListener
{
    private Quickpoint quickpoint;
    
    MenuItemStateListener(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onItemUpdate(final MenuItem2 menuItem2) {
        final ActionMenuItem actionMenuItem = (ActionMenuItem)menuItem2;
        ((MenuItem2)actionMenuItem).setVisible(ScreenSizeUtils.isEditable());
        ((MenuItem2)actionMenuItem).setEnabled(!this.quickpoint.controlsShown && this.quickpoint.autoSaver.isReady());
    }
}
