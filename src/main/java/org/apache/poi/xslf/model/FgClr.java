package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * The foreground colour of a pattern fill; its colour child is kept as read.
 */
public class FgClr extends XSLFRoundtripContainer {

    public FgClr(XmlPullParser parser) {
        super(parser);
    }
}
