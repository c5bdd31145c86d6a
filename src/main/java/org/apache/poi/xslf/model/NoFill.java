/*
 * Fill with no attributes or children, whose recoloured form is itself.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class NoFill extends Fill {

    public NoFill() {
        super(DrawingMlNames.noFillName);
    }

    public NoFill(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Returns this same instance to every caller; the colour and slide are ignored.
     */
    @Override
    public final Fill applyColor(Color color, SlideContainer slide) {
        return this;
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {

    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {

    }

    /**
     * Returns null rather than an empty table; getChildObjects also returns null.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
