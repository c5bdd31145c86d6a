package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripVmlObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles any element of a VML drawing that no other handler takes: it is kept as read, so it is
 * written back unchanged.
 */
public final class VmlFallbackHandler extends ElementHandler {

    @Override
    public XPOIFullName getFullName() {
        return null;
    }

    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        return new XSLFRoundtripVmlObject(parser);
    }
}
