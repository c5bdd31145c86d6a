/*
 * Size listener shared by the tab popups of one populate pass. onUpdate forwards to the
 * populator's listener. onSizeChanged pushes the given tab group, selects the given tab in it, and
 * rebuilds the tabs, which closes the current popup.
 */
package com.google.android.apps.docs.editors.menu;

final class PopupSelectionHandler implements PopupSizeListener {
    private MenuPopulator populator;
    private ExpandableMenuView menuView;

    PopupSelectionHandler(MenuPopulator populator,
            ExpandableMenuView menuView) {
        this.populator = populator;
        this.menuView = menuView;
    }

    @Override
    public final void onUpdate() {
        populator.listener.onUpdate();
    }

    @Override
    public final void onSizeChanged(int groupId, int tabId) {
        populator.menu.menuItem.pushTabGroup(groupId);
        populator.menu.menuItem.getCurrentTabGroup().selectTabById(tabId);
        // The refresh shows the pushed group with the back button, because that group is no longer
        // the root.
        menuView.refresh();
    }
}
