package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.handlers.ExternalBookHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reads an external link part of the workbook: the linked workbook's file name is registered as
 * the external reference with the given number, so that formulas written [n]Sheet!A1 can name it.
 */
public final class ExternalWorkbookReader extends XmlStubReader {

    public ExternalWorkbookReader(WorkbookDocument workbook, String relationId, int index) {
        addHandler(new ExternalBookHandler(workbook, relationId, index));
    }

    /** Reads the part and closes the stream. */
    public void parse(InputStream stream) {
        parseStream2(stream, new XPOIStubObject());
    }
}
