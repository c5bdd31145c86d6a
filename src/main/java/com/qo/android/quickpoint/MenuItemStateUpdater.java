/*
 * Refreshes a menu item from the Quickpoint's state. The item is shown only when ScreenSizeUtils
 * reports editing is possible, and enabled only while controls are shown and the auto-saver is
 * ready.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.utils.ScreenSizeUtils;

/** Updates the visible and enabled state of a menu item */
final class MenuItemStateUpdater implements MenuItemListener {

    private Quickpoint quickpoint;

    MenuItemStateUpdater(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        ActionMenuItem i = (ActionMenuItem) item;
        i.setVisible(ScreenSizeUtils.isEditable());
        i.setEnabled(quickpoint.controlsShown && quickpoint.autoSaver.isReady());
    }
}
