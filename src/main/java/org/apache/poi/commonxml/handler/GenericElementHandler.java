package org.apache.poi.commonxml.handler;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A handler registered under the name it is given that reads its element into a plain node, with
 * its attributes, children and text kept as read (the text under the attribute name "text").
 */
public class GenericElementHandler extends StubHandler {

    private final XPOIFullName fullName;

    public GenericElementHandler(XPOIFullName fullName) {
        this.fullName = fullName;
    }

    @Override
    public XPOIFullName getFullName() {
        return fullName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new TextNode(parser);
    }

    /** A plain node that keeps the text read inside its element. */
    private static final class TextNode extends XPOIStubObject {
        TextNode(XmlPullParser parser) {
            super(parser);
        }

        @Override
        public void a(String name, String value) {
            setAttribute(name, value);
        }
    }
}
