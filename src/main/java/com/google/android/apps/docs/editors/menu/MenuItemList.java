package com.google.android.apps.docs.editors.menu;

import java.util.List;

public final class MenuItemList {
    private final List<MenuItem2<?>> items;

    /**
     * Wraps the given list without copying it, and getItems returns that same list.
     */
    MenuItemList(List<MenuItem2<?>> items) {
        this.items = items;
    }

    final List<MenuItem2<?>> getItems() {
        return items;
    }
}
