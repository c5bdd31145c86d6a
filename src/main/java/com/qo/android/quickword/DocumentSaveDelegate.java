/*
 * Blocks the writing thread until the document has loaded or the activity is finishing, checking
 * once per second. It then saves the document to the stream in the loaded document's type, or
 * throws an IOException if finishing ended the wait.
 */
package com.qo.android.quickword;

import com.qo.android.quickcommon.DocumentWriter;
import com.qo.logger.Logger2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the document once it has been loaded.
 */
final class DocumentSaveDelegate implements DocumentWriter {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    DocumentSaveDelegate(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(OutputStream out) throws IOException {
        while ((!quickword.documentState.isLoaded()) && (!quickword.isFinishingFlag())) {
            try {
                Logger2.info("Wait for loading before save delegate");
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Quickword.log.error("Thread was interrupted during document loading.", e);
            }
        }
        // Checked after the loop because finishing is the only other way out of it. Nothing is
        // written to the stream in that case.
        if (quickword.isFinishingFlag()) {
            throw new IOException("error on loading");
        }
        quickword.saveAs(quickword.documentState.getDocumentType(), out);
    }

}
