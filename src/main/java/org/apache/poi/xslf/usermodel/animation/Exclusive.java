/*
 * Exclusive time container, either parsed from XML or created under the EXCL element name; it
 * inherits all its behaviour from AnimationSequence.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Exclusive extends AnimationSequence {
    public Exclusive(final XmlPullParser xpp) {
        super(xpp);
    }

    public Exclusive() {
        super(PmlElementNames.EXCL);
    }

}
