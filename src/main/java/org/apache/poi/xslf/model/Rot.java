package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * A 3D rotation (lat, lon, rev), kept as read.
 */
public class Rot extends XSLFRoundtripContainer {

    public Rot(XmlPullParser parser) {
        super(parser);
    }
}
