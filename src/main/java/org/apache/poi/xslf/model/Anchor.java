/*
 * Models an element with three optional coordinate attributes, x, y and z, kept as raw strings.
 * Values arrive through storeAttribute and come back from getAttributes, which includes only the
 * ones that were set; child elements are discarded and none are reported.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Anchor extends XSLFFullRoundtripContainer {

    private String x;
    private String y;
    private String z;

    public Anchor() {
        super(DrawingMlNames.anchorName);
    }

    public Anchor(XmlPullParser in) {
        super(in);
    }

    /**
     * Any nested element is dropped, so nothing nested is kept.
     */
    @Override
    protected void storeChild(XPOIStubObject n) {
        //ignore
    }

    /**
     * Builds a fresh table on each call; an anchor with no stored attributes yields an empty
     * table, not null.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> result = new Hashtable<>();
        if (x != null) {
            result.put("x", x);
        }
        if (y != null) {
            result.put("y", y);
        }
        if (z != null) {
            result.put("z", z);
        }
        return result;
    }

    /**
     * Matching is on the name alone; the namespace argument is ignored and unknown names are
     * skipped.
     */
    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        if (attribute.equals("x")) {
            x = aValue;
        }
        if (attribute.equals("y")) {
            y = aValue;
        }
        if (attribute.equals("z")) {
            z = aValue;
        }
    }

    /**
     * Returns null rather than an empty list, unlike the containers here that keep children.
     */
    @Override
    public List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
