package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * One shape guide: its name and formula (name, fmla), kept as read.
 */
public class Gd extends XSLFRoundtripContainer {

    public Gd(XmlPullParser parser) {
        super(parser);
    }
}
