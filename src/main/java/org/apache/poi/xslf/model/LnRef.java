package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Points at a theme line style through "idx", with an optional colour that the line is drawn in.
 */
public class LnRef extends XSLFFullRoundtripContainer {
    private Color color;
    private String idx;

    public LnRef(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("idx")) {
            idx = value;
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

    public final String getIdx() {
        return idx;
    }

    /**
     * The fill of the referenced line: a solid fill of the given colour, or null without one.
     */
    public final Fill getFill() {
        return color != null ? new SolidFill(color) : null;
    }
}
