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
        // The selection is cleared before the cursor is placed, so the new range starts from just
        // that cell.
        quicksheet.workbookController.getSelectionController().clear();
        quicksheet.workbookController.getSheetNavigator().getRangeCursor()
                .setCursor(quicksheet.documentController.getSelectedRow(), quicksheet.documentController.getSelectedColumn());
        quicksheet.workbookController.getSelectionController().setActive(true);
        // Keeps the current sheet visible after the cursor jump, then refreshes the editor to
        // match.
        quicksheet.workbookController.getDocument().keepSheetVisible(quicksheet.documentController.getDocument());
        quicksheet.workbookController.getNormalMode().getCellEditor().refresh();
    }
}
