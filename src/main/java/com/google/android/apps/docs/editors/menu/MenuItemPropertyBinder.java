package com.google.android.apps.docs.editors.menu;

/**
 * Copies the enabled and checked state of the tabbed source onto each popup item it updates.
 */
final class MenuItemPropertyBinder
        implements MenuItemListener<MenuItem2> {
    private TabbedPopupMenuItem source;

    MenuItemPropertyBinder(TabbedPopupMenuItem source) {
        this.source = source;
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        // The cast throws ClassCastException unless the updated item is a PopupMenuItem.
        PopupMenuItem popupItem = (PopupMenuItem) item;
        popupItem.setEnabled(source.isEnabled());
        ((MenuItem2) popupItem).setChecked(source.isChecked());
        popupItem.updateChecked(source.isChecked2());
    }
}
