/*
 * Keeps one integer val attribute: storeAttribute parses it, getAttributes writes it back, and the
 * method a or the public field sets it directly. There are no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuSzPct extends XSLFFullRoundtripContainer {
    public Integer val;

    public BuSzPct() {
        super(DrawingMlNames.buSzPctName);
    }

    public BuSzPct(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
        if (key.equals("val")) {
            // Integer.parseInt throws NumberFormatException for non-numeric text; other keys are
            // ignored.
            this.val = Integer.parseInt(val);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> h = new Hashtable<String, String>();

        // Omitted when val is null, as for a new BuSzPct before a is called or the field is set.
        if (val != null) {
            h.put("val", val.toString());
        }

        return h;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }

    public final void a(int val) {
        this.val = val;
    }
}
