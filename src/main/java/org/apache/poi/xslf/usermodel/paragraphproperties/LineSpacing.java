package org.apache.poi.xslf.usermodel.paragraphproperties;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Adds nothing to Spacing; only the no-argument constructor differs, passing DrawingMlNames.lnSpcName.
 */
public class LineSpacing extends Spacing {
    public LineSpacing() {
        super(DrawingMlNames.lnSpcName);
    }

    public LineSpacing(XmlPullParser reader) {
        super(reader);
    }
}
