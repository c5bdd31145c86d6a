package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BackgroundProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of the background properties of a slide.
 */
public final class g extends NamedElementHandler {

    public g(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if ("bgPr".equals(name)) {
            return new BackgroundProperties(parser);
        }
        return null;
    }
}
