package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The relationship ids of a diagram (data, layout, style and colours parts), kept as read and
 * written back with the graphic data that holds them.
 */
public class RelIds extends XSLFRoundtripContainer {

    public RelIds(XmlPullParser parser) {
        super(parser);
    }
}
