package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The adjust handles of a custom geometry, kept as read.
 */
public class AhLst extends XSLFRoundtripContainer {

    public AhLst(XmlPullParser parser) {
        super(parser);
    }
}
