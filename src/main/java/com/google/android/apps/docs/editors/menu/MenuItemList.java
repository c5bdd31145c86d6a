/*
 * Ordered list of menu items that is handed to the menu presenters. addItem appends in place and
 * build returns this same object. The list passed in by MenuItemListBuilder is stored as it is, so
 * both share it.
 */
package com.google.android.apps.docs.editors.menu;

import java.util.ArrayList;
import java.util.List;

public final class MenuItemList {
    private final List<MenuItem2<?>> items;

    MenuItemList(List<MenuItem2<?>> items) {
        this.items = items;
    }

    /** An empty list that the presentation editor fills as its own builder. */
    public MenuItemList() {
        this(new ArrayList<MenuItem2<?>>());
    }

    public final MenuItemList addItem(MenuItem2<?> item) {
        items.add(item);
        return this;
    }

    public final MenuItemList build() {
        return this;
    }

    final List<MenuItem2<?>> getItems() {
        return items;
    }
}
