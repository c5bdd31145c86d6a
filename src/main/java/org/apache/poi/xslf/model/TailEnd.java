/*
 * Holds the len, type and w attributes of a line tail end as raw text, read on parse and written
 * back through getAttributes; the element keeps no children. The no-argument constructor builds an
 * empty instance that code can fill through the setters.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stub class to represent and transform incoming object.
 * 
 * 
 */
public class TailEnd extends XSLFFullRoundtripContainer {
    private String len;
    private String type;
    private String w;

    public TailEnd() {
        super(DrawingMlNames.tailEndName);
    }

    public TailEnd(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(final XPOIStubObject child) {
    }

    @Override
    protected final void storeAttribute(String key, String value, String prefix) {
        // Other attribute names are dropped and not written back, and values are stored without
        // checks.
        if (key.equals("len")) {
            len = value;
        }
        if (key.equals("type")) {
            type = value;
        }
        if (key.equals("w")) {
            w = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only values that are set are emitted, so an untouched instance writes no attributes.
        final Hashtable<String, String> ret = new Hashtable<String, String>();
        if (len != null) {
            ret.put("len", len);
        }
        if (type != null) {
            ret.put("type", type);
        }
        if (w != null) {
            ret.put("w", w);
        }
        return ret;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // storeChild discards children, so none are reported for writing.
        return null;
    }

    public final String getLen() {
        return len;
    }

    public final void setLen(final String len) {
        this.len = len;
    }

    public final String getType() {
        return type;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final String getW() {
        return w;
    }

    public final void setW(final String w) {
        this.w = w;
    }
}
