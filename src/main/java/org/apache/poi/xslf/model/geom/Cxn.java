package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * One connection site (ang) with its position, kept as read.
 */
public class Cxn extends XSLFRoundtripContainer {

    public Cxn(XmlPullParser parser) {
        super(parser);
    }
}
