/*
 * End element whose type, w and len attributes are kept as raw strings, read from XML, changed
 * through setters and written back; Line turns them into numeric values.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class HeadEnd extends XSLFFullRoundtripContainer {
    private String type;
    private String w;
    private String len;

    public HeadEnd() {
        super(DrawingMlNames.headEndName);
    }

    public HeadEnd(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {

    }

    /**
     * Each known name is matched separately; unknown names are ignored and values are stored
     * without checks.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("len")) {
            len = value;
        }
        if (name.equals("type")) {
            type = value;
        }
        if (name.equals("w")) {
            w = value;
        }
    }

    /**
     * Only attributes that are set are written, so passing null to a setter removes that
     * attribute.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (len != null) {
            table.put("len", len);
        }
        if (type != null) {
            table.put("type", type);
        }
        if (w != null) {
            table.put("w", w);
        }
        return table;
    }

    /**
     * Returns null because this element has no children, and storeChild drops any that are read.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }

    public final String getLen() {
        return len;
    }

    public final void setLen(String len) {
        this.len = len;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getW() {
        return w;
    }

    public final void setW(String w) {
        this.w = w;
    }
}
