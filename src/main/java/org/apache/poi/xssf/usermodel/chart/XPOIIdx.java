package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The index of a data point (c:idx); its number is the "val" attribute.
 */
public class XPOIIdx extends XPOIStubObject {
    public XPOIIdx(XmlPullParser parser) {
        super(parser);
    }
}
