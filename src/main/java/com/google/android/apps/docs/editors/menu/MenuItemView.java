/*
 * Adapts an Android MenuItem to MenuStateListener, so presenters can set its visibility and
 * enabled state directly.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.MenuItem;

class MenuItemView
        implements MenuStateListener {
    final MenuItem item;

    MenuItemView(ActionMenuBuilder builder, MenuItem item) {
        this.item = item;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.item.setVisible(visible);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        this.item.setEnabled(enabled);
    }
}
