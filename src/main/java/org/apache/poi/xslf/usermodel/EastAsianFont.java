/*
 * A FontProperties element under the East Asian font name, created empty or read from the parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class EastAsianFont extends FontProperties {
    public EastAsianFont() {
        super(DrawingMlNames.eaName);
    }

    public EastAsianFont(XmlPullParser parser) {
        super(parser);
    }
}
