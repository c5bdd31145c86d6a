package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The manual layout of a chart element (c:layout), kept as read.
 */
public class XPOILayout extends XPOIStubObject {
    public XPOILayout(XmlPullParser parser) {
        super(parser);
    }
}
