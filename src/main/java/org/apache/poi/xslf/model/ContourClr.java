/*
 * Wraps a single Color child and has no attributes; any Color subclass is accepted, a later one
 * replaces an earlier one, and other children are dropped. getChildObjects returns a list holding
 * that color, or an empty list when none was read.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class ContourClr extends XSLFFullRoundtripContainer {


    private Color color;

    public ContourClr() {
        super(DrawingMlNames.contourClrName);
    }

    public ContourClr(XmlPullParser in) {
        super(in);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof Color) {
            this.color = (Color) n;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        // no attributes
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        if (color != null) {
            aChildren.add(color);
        }
        return aChildren;
    }
}
