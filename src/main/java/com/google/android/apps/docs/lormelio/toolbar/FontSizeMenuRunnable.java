/*
 * Selects the owner's styleIndex in the grid, reading it through the factory's owner when run, so
 * the value used is the one current at that moment.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;

final class FontSizeMenuRunnable implements Runnable {
    private FontSizeMenuFactory parent;
    private NumberingGrid view;

    FontSizeMenuRunnable(FontSizeMenuFactory styleMenuFactory, NumberingGrid numberingGrid) {
        this.parent = styleMenuFactory;
        this.view = numberingGrid;
    }

    @Override
    public final void run() {
        view.selectStyle(parent.owner.styleIndex);
    }
}
