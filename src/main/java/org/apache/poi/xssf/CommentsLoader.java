/*
 * Sets up one handler for each element of a comments part in its constructor, then load feeds the
 * whole part through XmlStubReader's parsing with a new XPOIStubObject; only the handler for the
 * root element is given the sheet.
 */
package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.handlers.CommentElementHandler;
import org.apache.poi.xssf.handlers.CommentListHandler;
import org.apache.poi.xssf.handlers.CommentsElementHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Reads a sheet's comments part: its authors and its comments with their rich text.
 */
public final class CommentsLoader extends XmlStubReader {

    /**
     * Build one loader per sheet and call load only after construction, once every handler is
     * registered.
     */
    public CommentsLoader(WorkbookDocument workbook, XPOISheet sheet) {
        addHandler(new CommentsElementHandler(sheet));
        addHandler(new org.apache.poi.xssf.c.c());
        addHandler(new org.apache.poi.xssf.c.d());
        addHandler(new CommentListHandler());
        addHandler(new CommentElementHandler());
        addHandler(new org.apache.poi.xssf.c.RichTextRunHandler());
        addHandler(new org.apache.poi.xssf.c.RichTextRunPropertiesHandler());
    }

    /** Reads the part and closes the stream. */
    public void load(InputStream stream) {
        parseStream2(stream, new XPOIStubObject());
    }
}
