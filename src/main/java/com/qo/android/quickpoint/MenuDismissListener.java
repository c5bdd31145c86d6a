/*
 * When the click action runs, clears the Quickpoint's changingImage flag and then starts its
 * asynchronous paste.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class MenuDismissListener implements ClickAction {

    private Quickpoint quickpoint;

    MenuDismissListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        quickpoint.changingImage = false;
        quickpoint.startAsyncPaste();
    }
}
