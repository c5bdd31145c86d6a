/*
 * Base lifecycle for one menu item. On show, it lets the item's listener update the item, then
 * pushes the item's visibility and enabled state to its view. Hiding does nothing and key events
 * are never consumed. Subclasses extend onShow to push more properties.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.KeyEvent;

public abstract class ItemPresenter<T extends MenuItem2<T>>
        implements MenuLifecycle {
    private final MenuStateListener view;
    private final T menuItem;

    ItemPresenter(T menuItem, MenuStateListener view) {
        this.menuItem = menuItem;
        this.view = view;
    }

    @Override
    public void onShow() {
        // The listener runs first, so any visibility or enabled change it makes reaches the view
        // in this same call.
        MenuItemListener<T> listener = this.menuItem.getListener();
        if (listener != null) {
            listener.onItemUpdate(menuItem);
        }
        view.onVisibilityChanged(menuItem.isVisible());
        view.onEnabledChanged(menuItem.isEnabled());
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }
}
