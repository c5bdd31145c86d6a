package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.handlers.HslColorHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reads a part that is not a sheet: with no arguments the theme (colour scheme and its colours),
 * with the workbook the shared strings (items, rich text runs and their fonts).
 */
public final class PartReader extends XmlStubReader {

    public PartReader() {
        addHandler(new org.apache.poi.xssf.c.at());
        addHandler(new org.apache.poi.xssf.c.p());
        addHandler(new org.apache.poi.xssf.c.PresetColorHandler());
        addHandler(new org.apache.poi.xssf.c.SrgbColorHandler());
        addHandler(new org.apache.poi.xssf.c.ScrgbColorHandler());
        addHandler(new org.apache.poi.xssf.c.SchemeColorHandler());
        addHandler(new org.apache.poi.xssf.c.SystemColorHandler());
        addHandler(new HslColorHandler());
    }

    public PartReader(WorkbookDocument workbook, org.apache.poi.commonxml.b.a registry) {
        addHandler(new org.apache.poi.xssf.c.SharedStringItemHandler(workbook, registry));
        addHandler(new org.apache.poi.xssf.c.RichTextRunHandler());
        addHandler(new org.apache.poi.xssf.c.RichTextRunPropertiesHandler());
        addHandler(new org.apache.poi.xssf.c.RunFontHandler());
        addHandler(new org.apache.poi.xssf.c.Z());
    }

    /** Reads the part and closes the stream. */
    public void read(InputStream stream) {
        parseStream2(stream, new XPOIStubObject());
    }
}
