/*
 * Spacing subtype whose no-argument constructor gives the space-after element name; the parser
 * constructor reads through Spacing unchanged.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class SpaceAfter extends Spacing {
    public SpaceAfter() {
        super(DrawingMlNames.spcAftName);
    }

    public SpaceAfter(XmlPullParser parser) {
        super(parser);
    }
}
