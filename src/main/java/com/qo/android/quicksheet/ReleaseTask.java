package com.qo.android.quicksheet;

import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Release step of {@link DocumentTaskRunner}.
 */
public final class ReleaseTask implements Runnable {

    private DocumentTaskRunner owner = null;

    public ReleaseTask(DocumentTaskRunner docRef) {
        owner = docRef;
    }

    @Override
    public void run() {

        try {

            if ((owner.document != null) && (owner.document.workbook != null)
                            && (owner.document.workbook instanceof WorkbookDocument)) {
                WorkbookDocument wDoc = (WorkbookDocument) owner.document.workbook;
                // The cached widths and styles of every sheet are dropped; they are read again
                // from the sheets when needed.
                for (int i = 0; i < wDoc.as_(); i++) {
                    ((org.apache.poi.xssf.usermodel.XPOISheet) wDoc.getSheetAt(i)).clearCaches();
                }
            }
        } catch (OutOfMemoryError e) {
            QSStateNotifierHolder.instance.notifyOutOfMemory();
        } finally {
            QSStateNotifierHolder.instance.notifyPaused();
        }
    }

}
