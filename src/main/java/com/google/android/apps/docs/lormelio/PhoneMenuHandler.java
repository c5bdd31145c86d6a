package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Menu action that opens the new-document menu of the home activity behind the given layout.
 */
final class PhoneMenuHandler implements ClickAction {
    private PhoneHomeLayout holder;

    PhoneMenuHandler(PhoneHomeLayout layout) {
        this.holder = layout;
    }

    @Override
    public final void run() {
        HomeActivity.showNewDocumentMenu(this.holder.homeActivity);
    }
}
