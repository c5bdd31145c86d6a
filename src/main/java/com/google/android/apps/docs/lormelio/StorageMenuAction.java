/*
 * Menu action that opens the home activity's storage menu for the phone storage layout, the same
 * call the footer click makes.
 */
package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class StorageMenuAction implements ClickAction {
    private PhoneStorageApiHomeLayout layout;

    StorageMenuAction(PhoneStorageApiHomeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        HomeActivity.showStorageMenu(this.layout.activity);
    }
}
