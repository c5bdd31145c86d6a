package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * The up vector of a backdrop (dx, dy, dz), kept as read.
 */
public class Up extends XSLFRoundtripContainer {

    public Up(XmlPullParser parser) {
        super(parser);
    }
}
