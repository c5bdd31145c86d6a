package org.apache.poi.commonxml.b;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A handler for the element named m_FullName, under the member names its subclasses override:
 * P_() the name, a(parser, parent) the node, a(parser, parent, node) the finish.
 */
public class e extends StubHandler {
    protected XPOIFullName m_FullName;

    public XPOIFullName elementName() {
        return m_FullName;
    }

    public XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parent) {
        return new XPOIStubObject(parser);
    }

    public void finishNode(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject node) {
        node.onLoaded();
    }

    @Override
    public final XPOIFullName getFullName() {
        return elementName();
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return newNode(parser, parent);
    }

    @Override
    public final void finishObject(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject node) {
        finishNode(parser, parent, node);
    }
}
