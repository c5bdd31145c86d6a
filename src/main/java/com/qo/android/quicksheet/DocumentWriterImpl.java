package com.qo.android.quicksheet;

import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.utils.ScreenSizeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read-only mode serialises the in-memory workbook. Otherwise the original source stream and the
 * output go to writeDocument.
 */
final class DocumentWriterImpl implements DocumentWriter {
    private Quicksheet quicksheet;
    DocumentWriterImpl(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void write(final OutputStream outputStream) throws IOException {
        if (ScreenSizeUtils.isReadOnly()) {
            this.quicksheet.documentController.getWorkbook().a(outputStream);
        } else {
            // A new input stream is opened from documentSource on every write.
            final InputStream inputStream = this.quicksheet.documentSource.getInputStream(this.quicksheet);
            this.quicksheet.writeDocument(inputStream, outputStream);
        }
    }
}
