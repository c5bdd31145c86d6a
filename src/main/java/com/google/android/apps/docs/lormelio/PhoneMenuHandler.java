package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Menu action that opens a document from the device for the home activity behind the given
 * layout, as the device open button does.
 */
final class PhoneMenuHandler implements ClickAction {
    private PhoneHomeLayout holder;

    PhoneMenuHandler(PhoneHomeLayout layout) {
        this.holder = layout;
    }

    @Override
    public final void run() {
        HomeActivity.openFromDevice(this.holder.homeActivity);
    }
}
