/*
 * Menu click action that hands the find item id to the Quicksheet option handler, so it takes the
 * same path as the find menu option.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;

final class FindMenuListener implements ClickAction {

    private Quicksheet quicksheet;

    FindMenuListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run() {
        this.quicksheet.handleOption(R.id.menu_quicksheet_find);
    }
}
