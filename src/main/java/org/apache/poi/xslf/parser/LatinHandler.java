/*
 * Creates a Latin stub for the element registered under the caller's name, without checking the
 * element name.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Latin;
import org.xmlpull.v1.XmlPullParser;

public final class LatinHandler extends NamedElementHandler {
    public LatinHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Every call builds a new Latin from the parser.
        return new Latin(parser);
    }
}
