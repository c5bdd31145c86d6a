/*
 * Creates a FontRef stub for the element registered under DrawingMlNames.fontRefName; no name test
 * is made.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.FontRef;
import org.xmlpull.v1.XmlPullParser;

public final class FontRefHandler extends NamedElementHandler {

    public FontRefHandler() {
        // The name is fixed here, so unlike most handlers this one takes no constructor argument.
        super(DrawingMlNames.fontRefName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        return new FontRef(parser);
    }
}
