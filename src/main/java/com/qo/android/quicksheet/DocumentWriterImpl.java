package com.qo.android.quicksheet;

import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.utils.ScreenSizeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read-only mode serialises the in-memory workbook. Otherwise the original document is
 * copied to the output.
 */
final class DocumentWriterImpl implements DocumentWriter {
    private Quicksheet quicksheet;
    DocumentWriterImpl(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void write(final OutputStream outputStream) throws IOException {
        if (ScreenSizeUtils.isEditable()) {
            this.quicksheet.documentController.getWorkbook().write(outputStream);
        } else {
            // A new input stream is opened from the document on every write.
            final InputStream inputStream = this.quicksheet.document.openInputStream(this.quicksheet);
            this.quicksheet.copyStream(inputStream, outputStream);
        }
    }
}
