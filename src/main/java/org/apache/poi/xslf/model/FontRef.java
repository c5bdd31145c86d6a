/*
 * Holds an idx attribute and at most one scheme colour child, both read from XML and written back
 * unchanged.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class FontRef extends XSLFFullRoundtripContainer {
    private Color color;
    private String idx;

    public FontRef() {
        super(DrawingMlNames.fontRefName);
    }

    public FontRef(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        // Only SchemeColor children are kept, so a colour of any other kind is neither stored nor
        // written back; a later scheme colour replaces an earlier one.
        if (object instanceof SchemeColor) {
            color = (SchemeColor)object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String idx, String namespace) {
        if (name.equals("idx")) {
            this.idx = idx;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (idx != null) {
            table.put("idx", idx);
        }
        return table;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (color != null) {
            list.add(color);
        }
        return list;
    }

    /**
     * Null when no scheme colour child was read.
     */
    public final Color getColor() {
        return color;
    }

    /**
     * Raw attribute text, or null if absent; it is not parsed here.
     */
    public final String getIdx() {
        return idx;
    }
}
