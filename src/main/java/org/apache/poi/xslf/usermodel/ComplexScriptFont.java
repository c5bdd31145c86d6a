/*
 * A FontProperties element under the complex-script font name, built from the parser or created
 * fresh with that name.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class ComplexScriptFont extends FontProperties {
    public ComplexScriptFont(XmlPullParser parser) {
        super(parser);
    }

    public ComplexScriptFont() {
        super(DrawingMlNames.csName);
    }
}
