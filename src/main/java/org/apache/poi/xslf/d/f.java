package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BackGround;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of a slide background.
 */
public final class f extends NamedElementHandler {

    public f(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if ("bg".equals(name)) {
            return new BackGround(parser);
        }
        return null;
    }
}
