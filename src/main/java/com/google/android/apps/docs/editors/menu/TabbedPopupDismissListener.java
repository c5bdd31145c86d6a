/*
 * When a popup is dismissed, removes the menu view from the controller's active views, so the
 * controller stops tracking it once its popup window closes.
 */
package com.google.android.apps.docs.editors.menu;

import android.widget.PopupWindow;

final class TabbedPopupDismissListener implements PopupWindow.OnDismissListener {
    private TabbedPopupMenuItemController menu;
    private ExpandableMenuView view;

    TabbedPopupDismissListener(TabbedPopupMenuItemController menu,
            ExpandableMenuView view) {
        this.menu = menu;
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        menu.activeViews.remove(view);
    }
}
