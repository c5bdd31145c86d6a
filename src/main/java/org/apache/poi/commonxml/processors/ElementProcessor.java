package org.apache.poi.commonxml.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A handler for the element named m_FullName: parse makes its node, a plain node by default;
 * finishElement runs once the node's children are read.
 */
public class ElementProcessor extends StubHandler {
    protected XPOIFullName m_FullName;

    public ElementProcessor() {
    }

    public ElementProcessor(XPOIFullName fullName) {
        m_FullName = fullName;
    }

    @Override
    public XPOIFullName getFullName() {
        return m_FullName;
    }

    /** The node for the element the parser is on; null leaves its content unread. */
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        return new XPOIStubObject(parser);
    }

    /** Called after the node's children are read. */
    public void finishElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject node) {
        node.onLoaded();
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return parse(parser, parent);
    }

    @Override
    public final void finishObject(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject node) {
        finishElement(parser, parent, node);
    }
}
