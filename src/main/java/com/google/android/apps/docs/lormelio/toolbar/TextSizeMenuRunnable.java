/*
 * Selects the owner's sizeIndex in the text size grid, reading it through the factory's owner at
 * run time, so later changes to the index before it runs are picked up.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;

final class TextSizeMenuRunnable implements Runnable {
    private TextSizeMenuFactory parent;
    private NumberingGrid view;

    TextSizeMenuRunnable(TextSizeMenuFactory styleMenuFactory, NumberingGrid numberingGrid) {
        this.parent = styleMenuFactory;
        this.view = numberingGrid;
    }

    @Override
    public final void run() {
        view.selectStyle(parent.owner.sizeIndex);
    }
}
