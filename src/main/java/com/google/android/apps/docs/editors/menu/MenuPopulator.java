/*
 * Fills an ExpandableMenuView from the current tab group of the tabbed popup menu item. It shows
 * the back button only below the root group and wires that button to pop a group and refresh. It
 * then adds one tab per group entry, each with a lazy popup supplier and a selection action. Every
 * tab's popup in one pass shares a single PopupSelectionHandler.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;

class MenuPopulator {
    final TabbedPopupMenuItemController menu;
    final PopupSizeListener listener;
    final Context context;

    MenuPopulator(TabbedPopupMenuItemController menu, PopupSizeListener listener,
            Context context) {
        this.menu = menu;
        this.listener = listener;
        this.context = context;
    }

    public void populate(ExpandableMenuView menuView) {
        PopupSelectionHandler handler = new PopupSelectionHandler(this,
                menuView);
        TabGroup tabGroup = this.menu.menuItem.getCurrentTabGroup();
        menuView.setMoreVisible(!this.menu.menuItem.isAtRootGroup());
        menuView.setMoreClickListener(new MenuRefreshClickListener(this,
                menuView));
        for (Tab tab : tabGroup.getTabs()) {
            PopupMenuItem popupItem = tab.getContent();
            menuView.addItem(popupItem,
                    new ItemViewSupplier(this, popupItem, handler),
                    tabGroup.getSelectedTab() == tab,
                    new ItemSelectionAction(this, tab, popupItem));
        }
    }
}
