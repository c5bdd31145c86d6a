package com.google.android.apps.docs.editors.menu;

/**
 * Copies the enabled, visible and checked state of the tabbed source onto each popup item it updates.
 */
final class MenuItemPropertyBinder
        implements MenuItemListener<PopupMenuItem> {
    private TabbedPopupMenuItem source;

    MenuItemPropertyBinder(TabbedPopupMenuItem source) {
        this.source = source;
    }

    @Override
    public final void onItemUpdate(PopupMenuItem popupItem) {
        popupItem.setEnabled(source.isEnabled());
        popupItem.setVisible(source.isVisible());
        popupItem.updateChecked(source.isChecked());
    }
}
