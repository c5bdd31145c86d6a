/*
 * Effect container named by the cont constant, with all behavior inherited from EffectsContainer;
 * Blend keeps it as its child.
 */
package org.apache.poi.xslf.model.effect;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.EffectsContainer;
import org.xmlpull.v1.XmlPullParser;

public class Cont extends EffectsContainer {

    public Cont() {
        super(DrawingMlNames.contName);
    }

    public Cont(XmlPullParser parser) {
        super(parser);
    }
}
