/*
 * Builds a reader for the styles part by registering one handler per element it understands, from
 * the styleSheet root through number formats, fonts and their properties, fills, borders, cell
 * formats, named styles and the indexed colour palette. read then parses a stream with these
 * handlers, using a new stub object as the root parent.
 */
package org.apache.poi.xssf;

import java.io.InputStream;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.handlers.*;
import org.apache.poi.xssf.usermodel.StyleSheetHandler;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * Reads the styles part: number formats, fonts, fills, borders, cell formats, named cell styles
 * and the indexed colours.
 */
public final class StylesReader extends XmlStubReader {

    public StylesReader(WorkbookDocument workbook) {
        // The styleSheet handler is the only one here that is given the workbook; every other
        // handler is built without arguments.
        addHandler(new StyleSheetHandler(workbook));
        addHandler(new NumFmtHandler());
        addHandler(new FontHandler());
        addHandler(new FontNameHandler());
        addHandler(new FontSizeHandler());
        addHandler(new ItalicHandler());
        addHandler(new org.apache.poi.xssf.c.g());
        addHandler(new UnderlineHandler());
        addHandler(new StrikeHandler());
        addHandler(new CharsetHandler());
        addHandler(new FamilyHandler());
        addHandler(new SchemeHandler());
        addHandler(new OutlineHandler());
        addHandler(new ShadowHandler());
        addHandler(new org.apache.poi.xssf.c.VerticalAlignHandler());
        addHandler(new org.apache.poi.xssf.c.o());
        addHandler(new FillHandler());
        addHandler(new org.apache.poi.xssf.c.PatternFillHandler());
        addHandler(new FgColorHandler());
        addHandler(new org.apache.poi.xssf.c.f());
        addHandler(new GradientFillHandler());
        addHandler(new org.apache.poi.xssf.c.i());
        addHandler(new LeftBorderHandler());
        addHandler(new org.apache.poi.xssf.c.RightBorderHandler());
        addHandler(new org.apache.poi.xssf.c.TopBorderHandler());
        addHandler(new org.apache.poi.xssf.c.h());
        addHandler(new org.apache.poi.xssf.c.k());
        // The alignment element has no handler class of its own, so a plain element processor is
        // registered for its spreadsheetml name.
        addHandler(new org.apache.poi.commonxml.processors.PlainElementProcessor(org.apache.poi.commonxml.XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "alignment")));
        addHandler(new org.apache.poi.xssf.c.l());
        addHandler(new org.apache.poi.xssf.c.m());
        addHandler(new CellStylesHandler());
        addHandler(new CellStyleHandler());
        addHandler(new org.apache.poi.xssf.c.q());
        addHandler(new IndexedColorsHandler());
        addHandler(new RgbColorHandler());
    }

    /** Reads the part and closes the stream. */
    public void read(InputStream stream) {
        // Each call starts from a fresh root object, so top-level elements never get a parent left
        // over from an earlier read.
        parseStream2(stream, new XPOIStubObject());
    }
}
