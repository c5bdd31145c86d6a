/*
 * Per-tab record kept by ExpandableMenuView. It holds the tab's toggle button; the separator
 * placed before it, which is null for the first tab or when the style has no separator; the item;
 * a supplier that builds its popup; and the action run on selection. popup is non-null only while
 * the tab's popup is open. select sets it, and closing the entry or calling reset clears it.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.ToggleButton;

final class MenuItemViewHolder {
    final ToggleButton button;

    final View indicator;
    final PopupMenuItem item;
    final com.google.common.base.Supplier<PopupAnchor> popupFactory;
    final ItemSelectionAction selectionAction;
    PopupAnchor popup;
    ExpandableMenuView menuView;

    MenuItemViewHolder(ExpandableMenuView menuView,
            ToggleButton button,
            View indicator,
            PopupMenuItem item,
            com.google.common.base.Supplier<PopupAnchor> popupFactory,
            ItemSelectionAction selectionAction) {
        this.menuView = menuView;
        this.button = button;
        this.indicator = indicator;
        this.item = item;
        this.popupFactory = popupFactory;
        this.selectionAction = selectionAction;
    }
}
