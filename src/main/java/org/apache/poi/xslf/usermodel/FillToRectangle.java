/*
 * A RectangleRegion stored under the fill-to rectangle element name, created empty or read from
 * the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class FillToRectangle extends RectangleRegion {
    public FillToRectangle() {
        super(DrawingMlNames.fillToRectName);
    }

    public FillToRectangle(XmlPullParser parser) {
        super(parser);
    }
}
