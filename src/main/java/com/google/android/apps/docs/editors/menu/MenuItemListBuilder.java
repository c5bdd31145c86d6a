/*
 * Collects menu items in insertion order and wraps them in a MenuItemList. build hands over the
 * builder's own list, so items added after build also show up in lists that were already built.
 */
package com.google.android.apps.docs.editors.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MenuItemListBuilder {
    private final List<MenuItem2<?>> items = new ArrayList();

    public final MenuItemListBuilder addItem(MenuItem2<?> item) {
        this.items.add(item);
        return this;
    }

    /** The spreadsheet editor's name for addItem. */
    public final MenuItemListBuilder add(MenuItem2<?> item) {
        return addItem(item);
    }

    public final MenuItemListBuilder addItems(MenuItem2<?>... items) {
        // Arrays.asList wraps the varargs array, so all the items are appended in argument order.
        this.items.addAll(Arrays.asList(items));
        return this;
    }

    public final MenuItemListBuilder addAllItems(List<MenuItem2<?>> items) {
        // Only the items are copied into this builder's list. The list passed in is not kept.
        this.items.addAll(items);
        return this;
    }

    public final MenuItemList build() {
        return new MenuItemList(this.items);
    }
}
