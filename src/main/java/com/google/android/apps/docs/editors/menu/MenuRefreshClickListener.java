/*
 * Handles back-button clicks. It pops the menu item's current tab group, then rebuilds the tabs so
 * the view shows the parent group.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

final class MenuRefreshClickListener implements
        View.OnClickListener {
    private MenuPopulator populator;
    private ExpandableMenuView menuView;

    MenuRefreshClickListener(MenuPopulator populator,
            ExpandableMenuView menuView) {
        this.populator = populator;
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View view) {
        populator.menu.menuItem.popTabGroup();
        menuView.refresh();
    }
}
