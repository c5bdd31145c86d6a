/*
 * ValueNode for the INT_VAL element, built from a parser or with that element name; it inherits
 * all its behaviour.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class IntValue extends ValueNode {
    public IntValue(final XmlPullParser xpp) {
        super(xpp);
    }

    public IntValue() {
        super(PmlElementNames.INT_VAL);
    }
}
