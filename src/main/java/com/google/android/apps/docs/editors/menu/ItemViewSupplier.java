/*
 * Builds a tab's popup lazily. ExpandableMenuView calls get only when the tab is selected and has
 * no popup yet. The popup is created from the item's popup factory with the populator's context
 * and the given size listener.
 */
package com.google.android.apps.docs.editors.menu;

final class ItemViewSupplier implements
        com.google.common.base.Supplier {
    private MenuPopulator populator;
    private PopupMenuItem item;
    private PopupSizeListener listener;

    ItemViewSupplier(MenuPopulator populator, PopupMenuItem item,
            PopupSizeListener listener) {
        this.populator = populator;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final Object get() {
        return this.item.getPopupFactory().createPopup(populator.context,
                listener);
    }
}
