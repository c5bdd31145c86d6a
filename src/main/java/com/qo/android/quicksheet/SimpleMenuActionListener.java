/*
 * Menu click action that calls undo on the Quicksheet undoRedo object, whatever item it is
 * attached to.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class SimpleMenuActionListener implements ClickAction {
    private Quicksheet quicksheet;

    SimpleMenuActionListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run() {
        this.quicksheet.undoRedo.undo();
    }
}
