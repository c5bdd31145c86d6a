package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * The 3D shape properties of a shape or text body, kept as read.
 */
public class Sp3D extends XSLFRoundtripContainer {

    public Sp3D(XmlPullParser parser) {
        super(parser);
    }
}
