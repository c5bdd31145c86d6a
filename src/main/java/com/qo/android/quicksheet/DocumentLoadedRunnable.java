/*
 * Runnable that runs the quicksheet's document-opened handling and logs a test point, but only
 * when the sheet state reports its formula committed. Otherwise it does nothing.
 */
package com.qo.android.quicksheet;

import com.qo.logger.Logger2;

final class DocumentLoadedRunnable implements Runnable
{
    private Quicksheet quicksheet;

    DocumentLoadedRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        if (this.quicksheet.sheetState.isFormulaCommitted())
        {
            this.quicksheet.onDocumentOpened();

            Logger2.verbose("TESTPOINT: DOCUMENT_LOADED_FULLY");
        }
    }
}
