package com.qo.android.quicksheet;

import android.view.View;

/**
 * Ends formula input and restarts selection from a single cell at the document cursor.
 */
final class RefreshSelectionClickListener implements View.OnClickListener {

    private Quicksheet quicksheet;

    RefreshSelectionClickListener( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onClick(final View v) {
        quicksheet.cancelFx();
        // The copy marks are cleared before the cursor is placed, so the new range starts from
        // just that cell.
        quicksheet.workbookController.clearSecondaryMode();
        quicksheet.workbookController.getSheetNavigator()
                .selectCellAndScroll(quicksheet.documentController.getSelectedRow(), quicksheet.documentController.getSelectedColumn());
        // The editor is refreshed to match.
        quicksheet.workbookController.getCellEditor().refresh();
    }
}
