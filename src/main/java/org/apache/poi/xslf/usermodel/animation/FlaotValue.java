/*
 * ValueNode for the FLT_VAL element, built from a parser or with that element name; it inherits
 * all its behaviour.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class FlaotValue extends ValueNode {
    public FlaotValue(final XmlPullParser xpp) {
        super(xpp);
    }

    public FlaotValue() {
        super(PmlElementNames.FLT_VAL);
    }
}
