/*
 * Creates an EmbeddedFont stub for the element this handler is registered under, whatever its
 * name, since no name test is made.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.EmbeddedFont;
import org.xmlpull.v1.XmlPullParser;

public final class EmbeddedFontHandler extends NamedElementHandler {
    public EmbeddedFontHandler(XPOIFullName fName) {
        super(fName);
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // The second constructor argument is always null here.
        return new EmbeddedFont(parser, null);
    }
}
