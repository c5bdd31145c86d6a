package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The connection sites of a custom geometry, kept as read.
 */
public class CxnLst extends XSLFRoundtripContainer {

    public CxnLst(XmlPullParser parser) {
        super(parser);
    }
}
