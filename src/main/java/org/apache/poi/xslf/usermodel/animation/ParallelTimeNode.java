/*
 * Parallel time container, built from a parser or under the PAR element name; it inherits all its
 * behaviour from AnimationSequence.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class ParallelTimeNode extends AnimationSequence {
    public ParallelTimeNode(final XmlPullParser xpp) {
        super(xpp);
    }

    public ParallelTimeNode() {
        super(PmlElementNames.PAR);
    }
}
