/*
 * Stores a color mapping as a flat map from each attribute name to its value, read straight from
 * the element's attributes. Child elements are ignored, so only attributes survive a round trip.
 * getColorMap exposes the live map, so edits made through it change what getAttributes writes out.
 */
package org.apache.poi.xslf.usermodel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ColorSchemeMap extends XSLFFullRoundtripContainer {
    protected HashMap<String, String> colorMap;

    public ColorSchemeMap(XPOIFullName fullName) {
        super(fullName);
        colorMap = new HashMap();
    }

    public ColorSchemeMap(XmlPullParser parser) {
        super(parser);
        colorMap = new HashMap();
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        colorMap.put(fullName, value);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // A fresh Hashtable is built on each call, so changes to the result do not reach colorMap.
        return new Hashtable(colorMap);
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }

    public final HashMap<String, String> getColorMap() {
        return colorMap;
    }

    @Override
    protected final void clearStore() {
        colorMap = new HashMap();
    }

    @Override
    public Object clone() {
        ColorSchemeMap csm = (ColorSchemeMap) super.clone();
        // After the parent clone, this map's entries are added into the clone's map, overwriting
        // any equal keys.
        csm.colorMap.putAll(colorMap);
        return csm;
    }
}
