/*
 * Keeps one integer val attribute, parsed by storeAttribute and written back by getAttributes. It
 * can also be set through the public field, and the element has no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuSzPts extends XSLFFullRoundtripContainer {

    public Integer val;

    public BuSzPts() {
        super(DrawingMlNames.buSzPtsName);
    }

    public BuSzPts(XmlPullParser reader) {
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

        // The attribute is written only when val is non-null; otherwise the map is empty.
        if (val != null) {
            h.put("val", val.toString());
        }

        return h;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
