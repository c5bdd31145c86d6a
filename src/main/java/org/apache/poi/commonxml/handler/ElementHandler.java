package org.apache.poi.commonxml.handler;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A handler that builds the node for its element in createStubObject; a null node leaves the
 * element out, and its nested elements are matched one level up.
 */
public abstract class ElementHandler extends StubHandler {

    /** The node for the element the parser is on, or null to leave it out. */
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        return null;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return createStubObject(parser, parent);
    }
}
