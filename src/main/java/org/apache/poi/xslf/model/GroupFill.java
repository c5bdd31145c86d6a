/*
 * Fill with no attributes or children of its own.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class GroupFill extends Fill {
    public GroupFill() {
        super(DrawingMlNames.grpFillName);
    }

    public GroupFill(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Returns this instance unchanged because there is nothing to recolour; the colour and slide
     * are not used.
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
     * Returns null rather than an empty table, as getChildObjects does.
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
