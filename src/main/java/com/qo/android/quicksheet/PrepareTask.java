package com.qo.android.quicksheet;

import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Prepare step of {@link DocumentTaskRunner}.
 */
final class PrepareTask implements Runnable {

    private DocumentTaskRunner owner = null;

    PrepareTask(DocumentTaskRunner dtr) {
        owner = dtr;
    }

    @Override
    public void run() {

        try {
            if ((owner.document != null) && (owner.document.workbook != null)
                            && (owner.document.workbook instanceof WorkbookDocument)) {
                WorkbookDocument wDoc = (WorkbookDocument) owner.document.workbook;
                // Styles, theme and shared strings are read before the drawings are handed out and
                // the cells of the loaded sheet take their shared strings. The finally block reports
                // completion even after an OutOfMemoryError or when the workbook is not an .xlsx one.
                wDoc.loadStylesAndTheme();
                wDoc.loadSharedStrings();
                wDoc.distributeDrawings();
                wDoc.loadSheetFormulas();
            }
        } catch (OutOfMemoryError e) {
            QSStateNotifierHolder.instance.notifyOutOfMemory();
        } finally {
            QSStateNotifierHolder.instance.notifyFinished();
        }
    }

}
