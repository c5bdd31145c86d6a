/*
 * Element holding a list of Color children in the order they were read, and no attributes.
 */
package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Duotone extends XSLFFullRoundtripContainer {
    /**
     * Every Color is kept, so two colors read give a two-item list.
     */
    private ArrayList<Color> color = new ArrayList<Color>();

    public Duotone() {
        super(DrawingMlNames.duotoneName);
    }

    public Duotone(XmlPullParser parser) {
        super(parser);
    }
    
    @Override
    protected final void storeChild(XPOIStubObject object) {
        if (object instanceof Color) {
            // Children that are not a Color are dropped.
            color.add((Color) object);
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Copies into a new list, so callers cannot change the stored colors.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (color != null) {
            children.addAll(color);
        }
        return children;
    }

    @Override
    protected final void clearStore() {
        // Without a new list here, the shallow copy would share the original's list and clone
        // would append the cloned colors to it.
        color = new ArrayList<Color>();
    }
}
