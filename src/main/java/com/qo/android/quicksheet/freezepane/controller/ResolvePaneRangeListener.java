/*
 * Recomputes a pane part's cell range after the layout moves it: the sheet turns the part's frozen
 * height and width, and those plus the view's bottom and right edges, into rows and columns, which
 * are handed to updateRange together with the part's range index.
 */
package com.qo.android.quicksheet.freezepane.controller;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.ui.PaneUpdateListener;

final class ResolvePaneRangeListener implements PaneUpdateListener {
    private FreezePaneController controller;

    ResolvePaneRangeListener(FreezePaneController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPaneUpdated(FreezePanePart pane) {
        SheetController2 sheet = controller.sheet;

        int frozenRow = sheet.findRowAtPosition(pane.getFrozenHeight());
        // Example: a frozen height of 40 and a view bottom of 200 make the row at position 240 the
        // end of the range.
        int rowRange = sheet.findRowAtPosition(pane.getFrozenHeight() + pane.getViewRect().bottom);

        int frozenColumn = sheet.findColumnAtPosition(pane.getFrozenWidth());
        int columnRange = sheet.findColumnAtPosition(pane.getFrozenWidth() + pane.getViewRect().right);

        org.apache.poi.ss.util.b range = new org.apache.poi.ss.util.b(frozenRow, frozenColumn, rowRange, columnRange, pane.getRangeIndex());
        pane.updateRange(range);
    }
}
