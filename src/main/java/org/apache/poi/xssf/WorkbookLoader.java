package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reads the workbook part: the sheet list and the workbook views. The caller adds the handler of
 * the workbook element itself.
 */
public final class WorkbookLoader extends XmlStubReader {

    public WorkbookLoader(WorkbookDocument workbook) {
        addHandler(new org.apache.poi.xssf.c.SheetEntryHandler(workbook));
        addHandler(new org.apache.poi.xssf.c.b(workbook));
    }

    /** Reads the part and closes the stream. */
    public void parse(InputStream stream) {
        parseStream2(stream, new XPOIStubObject());
    }
}
