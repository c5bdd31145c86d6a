package org.apache.poi.commonxml.handler;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Makes the node for one kind of element while XmlStubReader reads a part. This base handles any
 * element: it has no name of its own and reads each element into a plain XPOIStubObject.
 */
public class StubHandler {

    /** The element this handler is registered for, or null for any element. */
    public XPOIFullName getFullName() {
        return null;
    }

    /** The node for the element the parser is on (a start tag); null skips the element. */
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new XPOIStubObject(parser);
    }

    /** Called after the element's children are read into node. */
    public void finishObject(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject node) {
        node.onLoaded();
    }
}
