package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.sheetxml.AbstractPartWriter;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * A part writer of the workbook a: a(content, out) writes the content as the part's XML.
 */
public abstract class k<T> extends AbstractPartWriter<T> {

    /** The workbook whose part is written. */
    protected final WorkbookDocument a;

    public k(WorkbookDocument workbook) {
        super(workbook);
        this.a = workbook;
    }

    public abstract void a(T content, OutputStream out) throws IOException;

    @Override
    public void writeContent(T content, OutputStream out) throws IOException {
        a(content, out);
    }

    /** Writes the elements kept as read under name for root (the sheet, or null). */
    protected final void a(OutputStream out, XPOIFullName name, XPOIStubObject root) {
        writeExtensionList(out, name, root);
    }
}
