/*
 * Holds rig and dir attributes as raw strings and an optional Rot child, kept so the element can
 * be written back as it was read.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class LightRig extends XSLFFullRoundtripContainer {
    private Rot rot;
    private String rig;
    private String dir;

    public LightRig() {
        super(DrawingMlNames.lightRigName);
    }

    public LightRig(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Only a Rot child is kept, and a later one replaces an earlier one.
     */
    @Override
    protected final void storeChild(final XPOIStubObject object) {
        if (object instanceof Rot) {
            rot = (Rot)object;
        }
    }

    /**
     * Unknown attribute names are ignored, and values are not checked.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("dir")) {
            dir = value;
        }
        if (name.equals("rig")) {
            rig = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (dir != null) {
            table.put("dir", dir);
        }
        if (rig != null) {
            table.put("rig", rig);
        }
        return table;
    }

    /**
     * Returns an empty list, not null, when there is no rotation.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (rot != null) {
            list.add(rot);
        }
        return list;
    }
}
