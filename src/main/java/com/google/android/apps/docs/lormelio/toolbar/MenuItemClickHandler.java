/*
 * Menu item listener that, on each update, treats the item as a TabbedPopupMenuItem and calls
 * selectTab(0, 13) on it; an item of any other type makes the cast throw ClassCastException.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;

final class MenuItemClickHandler implements MenuItemListener {
    MenuItemClickHandler(FormatMenuBuilder owner) {
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        ((TabbedPopupMenuItem) item).selectTab(0, 13);
    }
}
