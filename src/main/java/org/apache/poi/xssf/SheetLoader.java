package org.apache.poi.xssf;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.xssf.handlers.ColElementHandler;
import org.apache.poi.xssf.handlers.DimensionHandler;
import org.apache.poi.xssf.handlers.FormulaHandler;
import org.apache.poi.xssf.handlers.HyperlinkHandler;
import org.apache.poi.xssf.handlers.InlineStringHandler;
import org.apache.poi.xssf.handlers.MergeCellHandler;
import org.apache.poi.xssf.handlers.PaneHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a worksheet or chart sheet part into its sheet: rows, cells, formulas, inline strings,
 * columns, merged regions, hyperlinks, views, panes and the drawing reference.
 */
public final class SheetLoader extends XmlStubReader {

    private final ColElementHandler columns = new ColElementHandler();

    public SheetLoader(org.apache.poi.commonxml.b.a registry, WorkbookDocument workbook) {
        addHandler(new org.apache.poi.xssf.c.WorksheetHandler());
        addHandler(new org.apache.poi.xssf.c.n());
        addHandler(new org.apache.poi.xssf.c.RowHandler(registry));
        addHandler(new org.apache.poi.xssf.c.j(workbook));
        addHandler(new FormulaHandler(workbook));
        addHandler(new InlineStringHandler());
        addHandler(columns);
        addHandler(new MergeCellHandler());
        addHandler(new HyperlinkHandler(workbook));
        addHandler(new DimensionHandler());
        addHandler(new PaneHandler());
        addHandler(new org.apache.poi.xssf.c.a());
        addHandler(new org.apache.poi.xssf.c.SheetViewHandler());
        addHandler(new org.apache.poi.xssf.c.SheetViewsHandler());
        addHandler(new org.apache.poi.xssf.c.SheetFormatPropertiesHandler());
        addHandler(new org.apache.poi.xssf.c.SheetPropertiesHandler());
        addHandler(new org.apache.poi.xssf.c.TabColorHandler());
        addHandler(new org.apache.poi.xssf.c.DrawingHandler());
        addHandler(new org.apache.poi.xssf.c.e());
    }

    /** Gives the handlers that need it the sheet about to be read. */
    public void prepare(XPOISheet sheet) {
        columns.setSheet(sheet);
    }

    /** Reads the part into the sheet and closes the stream. */
    public void parse(InputStream stream, XPOISheet sheet) throws IOException, XmlPullParserException {
        parseStream2(stream, sheet);
    }
}
