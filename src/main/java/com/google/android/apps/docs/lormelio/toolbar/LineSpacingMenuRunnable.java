/*
 * Selects the owner's styleIndex in the line spacing grid, reading it through the factory's owner
 * at run time rather than at construction.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;

final class LineSpacingMenuRunnable implements Runnable {
    private LineSpacingMenuFactory parent;
    private NumberingGrid view;

    LineSpacingMenuRunnable(LineSpacingMenuFactory styleMenuFactory, NumberingGrid numberingGrid) {
        this.parent = styleMenuFactory;
        this.view = numberingGrid;
    }

    @Override
    public final void run() {
        view.selectStyle(parent.owner.styleIndex);
    }
}
