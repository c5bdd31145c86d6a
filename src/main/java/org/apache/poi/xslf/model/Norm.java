/*
 * Holds dx, dy and dz as raw attribute strings, which are read and written back without being
 * parsed.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Norm extends XSLFFullRoundtripContainer {
    private String dx;
    private String dy;
    private String dz;

    public Norm() {
        super(DrawingMlNames.normName);
    }

    public Norm(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {

    }

    /**
     * Each name is matched separately and unknown ones are ignored; if a name repeats, the last
     * value is kept.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("dx")) {
            dx = value;
        }
        if (name.equals("dy")) {
            dy = value;
        }
        if (name.equals("dz")) {
            dz = value;
        }
    }

    /**
     * Only attributes that were read are written back, so an absent dz stays absent.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (dx != null) {
            table.put("dx", dx);
        }
        if (dy != null) {
            table.put("dy", dy);
        }
        if (dz != null) {
            table.put("dz", dz);
        }
        return table;
    }

    /**
     * Returns null because this element has no children.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
