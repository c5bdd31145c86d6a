/*
 * Parses a from element: optional integer x and y attributes and an optional colour child. Only
 * the values that were set are written back. x and y are public fields that callers read directly;
 * the colour is returned by getColor.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Color;
import org.xmlpull.v1.XmlPullParser;

public class From extends AnimationNode {
    private Color color;
    public Integer x;
    public Integer y;

    public From(final XmlPullParser xpp) {
        super(xpp);
    }

    public From() {
        super(PmlElementNames.FROM);
    }

    @Override
    protected final void storeChild(final XPOIStubObject stubChild) {
        // Only a Color child is kept; a later one replaces an earlier one.
        if (stubChild instanceof Color) {
            color = (Color) stubChild;
        }
    }

    @Override
    protected final void storeAttribute(final String aName, final String aValue,
            final String aNamespaceUri) {
        if (aName.equals("x")) {
            // Non-numeric text throws NumberFormatException; the result is autoboxed into the
            // field.
            x = Integer.parseInt(aValue);
        } else if (aName.equals("y")) {
            y = Integer.parseInt(aValue);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> result = new Hashtable<String, String>();
        if (x != null) {
            // Unset coordinates are omitted, so a from element with only a colour writes no
            // attributes.
            result.put("x", String.valueOf(x));
        }
        if (y != null) {
            result.put("y", String.valueOf(y));
        }
        return result;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        if (color != null) {
            result.add(color);
        }
        return result;
    }

    public final Color getColor() {
        return color;
    }

}
