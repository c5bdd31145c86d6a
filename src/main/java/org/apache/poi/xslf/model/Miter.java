/*
 * Element whose only data is the lim attribute, kept as raw text so it can be written back.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Miter extends XSLFFullRoundtripContainer {
    private String lim;

    public Miter() {
        super(DrawingMlNames.miterName);
    }

    public Miter(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {

    }

    /**
     * Attributes other than lim are ignored, and the value is not checked.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("lim")) {
            lim = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (lim != null) {
            table.put("lim", lim);
        }
        return table;
    }

    /**
     * Returns null because the element has no children and storeChild drops any that are read.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
