/*
 * Runs when a tab in ExpandableMenuView is selected. It marks that tab selected in the current tab
 * group of the populator's menu item, then reports the tab item's title to the menu listener if
 * there is one.
 */
package com.google.android.apps.docs.editors.menu;

class ItemSelectionAction {
    final MenuPopulator populator;
    final Tab menuEntry;
    final PopupMenuItem item;

    ItemSelectionAction(MenuPopulator populator, Tab menuEntry,
            PopupMenuItem item) {
        this.populator = populator;
        this.menuEntry = menuEntry;
        this.item = item;
    }

    public void perform() {
        TabGroup currentTabGroup = this.populator.menu.menuItem
                .getCurrentTabGroup();
        // Recording the selection lets MenuPopulator select this same tab again the next time the
        // view is refreshed.
        currentTabGroup.selectTab(this.menuEntry);
        String actionName = item.getTitle();
        if (actionName != null) {
            populator.menu.listener.onActionStarted(actionName);
        }
    }
}
