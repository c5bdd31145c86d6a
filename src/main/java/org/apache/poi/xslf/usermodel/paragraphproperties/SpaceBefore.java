/*
 * Spacing subtype whose no-argument constructor gives the space-before element name; the parser
 * constructor reads through Spacing unchanged.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class SpaceBefore extends Spacing {
    public SpaceBefore() {
        super(DrawingMlNames.spcBefName);
    }

    public SpaceBefore(XmlPullParser parser) {
        super(parser);
    }
}
