package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * The background colour of a pattern fill; its colour child is kept as read.
 */
public class BgClr extends XSLFRoundtripContainer {

    public BgClr(XmlPullParser parser) {
        super(parser);
    }
}
