/*
 * Bevel variant bound to the bevelB name; all attribute handling comes from BevelAbstract.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class BevelB extends BevelAbstract {

    public BevelB() {
        super(DrawingMlNames.bevelBName);
    }

    public BevelB(XmlPullParser in) {
        super(in);
    }
}
