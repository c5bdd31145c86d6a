/*
 * Container that keeps a single colour child and no attributes, so it can be written back as it
 * was read.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class ExtrusionClr extends XSLFFullRoundtripContainer {
    private Color color;

    public ExtrusionClr() {
        super(DrawingMlNames.extrusionClrName);
    }

    public ExtrusionClr(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        // Only a Color child is kept; if several are read, the last one replaces the earlier ones,
        // and other children are dropped.
        if (object instanceof Color) {
            color = (Color)object;
        }
    }

    /**
     * Every attribute is ignored, so getAttributes has nothing to write back.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {

    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (color != null) {
            list.add(color);
        }
        return list;
    }
}
