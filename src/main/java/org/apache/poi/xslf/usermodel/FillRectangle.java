/*
 * A RectangleRegion stored under the fill rectangle element name, created empty or read from the
 * parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class FillRectangle extends RectangleRegion {
    public FillRectangle() {
        super(DrawingMlNames.fillRectName);
    }

    public FillRectangle(XmlPullParser parser) {
        super(parser);
    }
}
