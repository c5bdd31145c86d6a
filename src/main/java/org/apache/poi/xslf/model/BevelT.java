/*
 * Bevel variant bound to the bevelT name; all attribute handling comes from BevelAbstract.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class BevelT extends BevelAbstract {

    public BevelT() {
        super(DrawingMlNames.bevelTName);
    }

    public BevelT(XmlPullParser in) {
        super(in);
    }
}
