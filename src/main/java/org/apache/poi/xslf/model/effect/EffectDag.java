/*
 * Effect container named by the effectDag constant, with all behavior inherited from
 * EffectsContainer.
 */
package org.apache.poi.xslf.model.effect;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.EffectsContainer;
import org.xmlpull.v1.XmlPullParser;

public class EffectDag extends EffectsContainer {
    public EffectDag() {
        super(DrawingMlNames.effectDagName);
    }

    public EffectDag(XmlPullParser parser) {
        super(parser);
    }
}
