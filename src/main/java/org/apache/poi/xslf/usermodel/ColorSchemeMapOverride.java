/*
 * Reads an override of the color mapping that holds either a marker to reuse the master mapping or
 * a full ColorSchemeMap, and writes back exactly one of them. Attributes are dropped on read and
 * none are written. When both children appear, the marker wins on output and getColorMap reports
 * no override map.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ColorSchemeMapOverride extends XSLFFullRoundtripContainer {
    private ColorSchemeMap colorMap;
    private Boolean masterClrMapping;

    public ColorSchemeMapOverride() {
        super(PmlElementNames.CLR_MAP_OVR);
    }

    public ColorSchemeMapOverride(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
        // The marker carries no data of its own, so only a flag is kept and the child object
        // itself is dropped.
        if (element.getFullName().equals(DrawingMlNames.masterClrMappingName)) {
            this.masterClrMapping = Boolean.valueOf(true);
        } else if (element instanceof ColorSchemeMap) {
            this.colorMap = (ColorSchemeMap) element;
        }
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> elements = new ArrayList();
        if (this.masterClrMapping != null) {
            // A new stub with the marker name is built on each call, in place of the dropped
            // original.
            elements.add(new XPOIStubObject(DrawingMlNames.masterClrMappingName));
        } else if (this.colorMap != null) {
            elements.add(this.colorMap);
        }
        return elements;
    }

    public final HashMap<String, String> getColorMap() {
        // Null means either that the master mapping applies or that no map was read.
        return this.masterClrMapping != null || this.colorMap == null ? null : this.colorMap.getColorMap();
    }
}
