package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.handlers.ExternalReferenceHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reads the workbook part a second time for its external references, each of which opens and
 * reads the linked workbook part.
 */
public final class WorkbookReader extends XmlStubReader {

    public WorkbookReader(WorkbookDocument workbook) {
        ExternalReferenceHandler.resetCounter();
        addHandler(new ExternalReferenceHandler(workbook));
    }

    /** Reads the part and closes the stream. */
    public void read(InputStream stream) {
        parseStream2(stream, new XPOIStubObject());
    }
}
