/*
 * Target bound to the INK_TGT element, built from a parser or with that name; it inherits all its
 * behaviour.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class InkTarget extends Target {
    public InkTarget() {
        super(PmlElementNames.INK_TGT);
    }

    public InkTarget(final XmlPullParser xpp) {
        super(xpp);
    }
}
