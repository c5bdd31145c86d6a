package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.apache.poi.xslf.drawingml.c;
import org.xmlpull.v1.XmlPullParser;

/**
 * The no-argument form uses the same name that setSpaceAfter gives a new Spacing.
 */
public class SpaceAfter extends Spacing {
    public SpaceAfter() {
        super(c.dd);
    }

    public SpaceAfter(XmlPullParser parser) {
        super(parser);
    }
}
