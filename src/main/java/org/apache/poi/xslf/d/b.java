package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of shapes, connectors and pictures.
 */
public final class b extends NamedElementHandler {

    public b(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if ("sp".equals(name)) {
            return new AbstractShape(parser);
        } else if ("cxnSp".equals(name)) {
            return new AbstractShape(parser);
        } else if ("pic".equals(name)) {
            return new AbstractShape(parser);
        }
        return null;
    }
}
