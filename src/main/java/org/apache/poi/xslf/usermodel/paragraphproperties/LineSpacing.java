package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.apache.poi.xslf.drawingml.c;
import org.xmlpull.v1.XmlPullParser;

/**
 * Adds nothing to Spacing; only the no-argument constructor differs, passing c.bM.
 */
public class LineSpacing extends Spacing {
    public LineSpacing() {
        super(c.bM);
    }

    public LineSpacing(XmlPullParser reader) {
        super(reader);
    }
}
