/*
 * Menu click action that passes the freeze panes item id to the Quicksheet option handler, reusing
 * the same path as that menu option.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

final class FreezePanesMenuListener implements ClickAction {
    private Quicksheet quicksheet;

    FreezePanesMenuListener( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void run() {
        this.quicksheet.handleOption(R.id.menu_quicksheet_freeze_panes);
    }
}
