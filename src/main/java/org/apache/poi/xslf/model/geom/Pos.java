package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The position (x, y) of a handle or connection site, kept as read.
 */
public class Pos extends XSLFRoundtripContainer {

    public Pos(XmlPullParser parser) {
        super(parser);
    }
}
