package org.apache.poi.commonxml.parsing;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A handler for one named element of a package part: getElementName names it and parseObject
 * makes its node.
 */
public abstract class ContentPartParser extends StubHandler {

    public abstract XPOIFullName getElementName();

    public abstract XPOIStubObject parseObject(XmlPullParser parser, XPOIStubObject parent);

    @Override
    public final XPOIFullName getFullName() {
        return getElementName();
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return parseObject(parser, parent);
    }
}
