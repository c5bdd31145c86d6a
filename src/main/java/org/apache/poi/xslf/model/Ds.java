package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * One dash stop of a custom dash (d, sp), kept as read.
 */
public class Ds extends XSLFRoundtripContainer {

    public Ds(XmlPullParser parser) {
        super(parser);
    }
}
