package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * A list of shape guides (gd), kept as read.
 */
public class GdLst extends XSLFRoundtripContainer {

    public GdLst(XmlPullParser parser) {
        super(parser);
    }
}
