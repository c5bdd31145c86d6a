/*
 * Holds a fill overlay's blend attribute as raw text. Any other attribute name is ignored, and
 * fill handling is inherited from FillContainer.
 */
package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.FillContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Specifies how the pixels of a fill are combined with an underlying fill.
 */
public class FillOverlay extends FillContainer {
    private String blend;

    public FillOverlay() {
        super(DrawingMlNames.fillOverlayName);
    }

    public FillOverlay(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        if (localName.equals("blend")) {
            blend = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        // Only a stored blend is emitted. Without one, the table is empty, not null.
        if (blend != null) a.put("blend", blend);
        return a;
    }
}
