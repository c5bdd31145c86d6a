package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * The extension list of an element: its ext children are kept as read and written back.
 */
public class ExtLst extends XSLFRoundtripContainer {

    public ExtLst(XmlPullParser parser) {
        super(parser);
    }
}
