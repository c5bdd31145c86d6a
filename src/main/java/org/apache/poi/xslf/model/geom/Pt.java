package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * One point (x, y) of a path command, kept as read.
 */
public class Pt extends XSLFRoundtripContainer {

    public Pt(XmlPullParser parser) {
        super(parser);
    }
}
