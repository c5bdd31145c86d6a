/*
 * Menu click action that passes the go-to-cell item id to the Quicksheet option handler, reusing
 * the same path as that menu option.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

final class GoToCellMenuListener implements ClickAction {

    private Quicksheet quicksheet;

    GoToCellMenuListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run() {
        this.quicksheet.handleOption(R.id.menu_quicksheet_go_to_cell);
    }
}
