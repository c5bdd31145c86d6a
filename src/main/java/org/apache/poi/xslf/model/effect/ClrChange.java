/*
 * Effect element holding a useA attribute, an optional ClrFrom child and an optional ClrTo child.
 */
package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ClrChange extends XSLFFullRoundtripContainer {

    private ClrFrom clrFrom;
    private ClrTo clrTo;
    private String useA;

    public ClrChange() {
        super(DrawingMlNames.clrChangeName);
    }

    public ClrChange(XmlPullParser parser) {
        super(parser);
    }
    @Override
    protected final void storeChild(XPOIStubObject object) {
        // Each kind keeps the last one seen; children of other types are dropped.
        if (object instanceof ClrFrom) {
            clrFrom = (ClrFrom) object;
        }
        if (object instanceof ClrTo) {
            clrTo = (ClrTo) object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
        if (name.equals("useA")) {
            useA = value;
        }
    }
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

        // Written only when it was read.
        if (useA != null) {
            ht.put("useA", useA);
        }

        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // ClrFrom always comes before ClrTo here, whatever order they were read in, so writing
        // back can reorder them.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (clrFrom != null) {
            children.add(clrFrom);
        }
        if (clrTo != null) {
            children.add(clrTo);
        }
        return children;
    }
}
