package com.qo.android.quicksheet;

import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reload step of {@link DocumentTaskRunner}.
 */
public final class ReloadTask implements Runnable {

    private DocumentTaskRunner owner = null;

    public ReloadTask(DocumentTaskRunner dtr) {
        owner = dtr;
    }

    @Override
    public void run() {

        try {

            if ((owner.document != null) && (owner.document.workbook != null)
                            && (owner.document.workbook instanceof WorkbookDocument)) {
                WorkbookDocument wDoc = (WorkbookDocument) owner.document.workbook;
                // The formulas of the sheets are read again. The finally block reports completion
                // even after an OutOfMemoryError or when the workbook is not an .xlsx one.
                wDoc.loadSheetFormulas();
            }
        } catch (OutOfMemoryError e) {
            QSStateNotifierHolder.instance.notifyOutOfMemory();
        } finally {
            QSStateNotifierHolder.instance.notifyStarted();
        }
    }
}
