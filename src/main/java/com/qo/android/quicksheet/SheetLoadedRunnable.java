/*
 * Completes the first display of a loaded workbook. On low memory it pauses the document and
 * warns, then localizes sheet names, builds the tabs and sheets bar, shows the formula label,
 * sheet view and formula bar, and marks the formula committed and the document ready. It ends by
 * updating the thumbnail, hiding progress and handling a print request.
 */
package com.qo.android.quicksheet;

import android.graphics.Color;
import android.view.View;

import com.lormelio.android.R;

final class SheetLoadedRunnable implements Runnable {

    private Quicksheet quicksheet;

    SheetLoadedRunnable(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void run() {
        if (Quicksheet.isMemoryLow()) {
            this.quicksheet.documentController.pause();
            this.quicksheet.showRenderWarning();
        }

        final org.apache.poi.ssf.p workbook = this.quicksheet.documentController.getWorkbook();

        // Names are localized before tabs are built, so the tab titles use the localized names.
        this.quicksheet.localizeSheetNames(workbook);
        // If the activity is finishing, setup stops here and the document is never marked ready.
        if (this.quicksheet.isFinishing()) {
            return;
        }

        this.quicksheet.sheetTabs = this.quicksheet.buildSheetTabs(workbook, true);

        this.quicksheet.initSheetsBar();
        this.quicksheet.workbookController.scrollToCursor();

        this.quicksheet.refreshMenu();

        this.quicksheet.fxLabelButton.setVisibility(View.VISIBLE);
        this.quicksheet.workbookController.getSheetView().setVisibility(View.VISIBLE);
        this.quicksheet.workbookController.getSheetView().requestFocus();
        this.quicksheet.workbookController.refreshSheet();
        this.quicksheet.formulaBar.makeVisible();

        this.quicksheet.sheetState.setFormulaCommitted(true);
        // Ready is set only after the views are visible and the formula is marked committed.
        this.quicksheet.documentController.setReady(true);
        this.quicksheet.workbookController.getSheetNavigator().updateDisplayedCells();
        this.quicksheet.contentView = this.quicksheet.findViewById(R.id.tab_group_separator);
        // The separator may be absent from the layout, so it is shown only when findViewById
        // returns it.
        if (this.quicksheet.contentView != null) {
            this.quicksheet.contentView.setVisibility(View.VISIBLE);
        }

        if (this.quicksheet.sheetsBarContainer != null) {
            this.quicksheet.sheetsBarContainer.setBackgroundColor(Color.BLACK);
        }
        // The loaded workbook is listed among the recent documents with its grid.
        this.quicksheet.updateDocumentThumbnail();
        // The workbook is bound and shown: the spinner loadStream showed goes.
        this.quicksheet.hideProgress();
        // Opened to be printed (from the document info of the home screen): it prints now.
        this.quicksheet.handlePrintOperation();
    }
}
