/*
 * Keeps the Color child of a bullet-color element. storeChild captures it while parsing, getColor
 * and setColor expose it, and getChildObjects returns it for writing.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuClr extends XSLFFullRoundtripContainer {
    private Color color;

    public BuClr() {
        super(DrawingMlNames.buClrName);
    }

    public BuClr(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
        // Other child types are discarded, and a later Color replaces an earlier one.
        if (obj instanceof Color) {
            color = (Color) obj;
        }
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // The element has no attributes and returns null.
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Builds a new list on each call; the list is empty when color is null, for example after
        // setColor(null).
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (color != null) {
            children.add(color);
        }

        return children;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color color) {
        this.color = color;
    }
}
