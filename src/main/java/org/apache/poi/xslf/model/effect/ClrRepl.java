/*
 * Element holding at most one Color child and no attributes.
 */
package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ClrRepl extends XSLFFullRoundtripContainer {
    private Color color;

    public ClrRepl() {
        super(DrawingMlNames.clrReplName);
    }

    public ClrRepl(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        // The last Color wins; other children are dropped.
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Null rather than an empty table, since no attributes are kept.
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // A new list on each call; empty when no color was read.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (color != null) {
            children.add(color);
        }
        return children;
    }
}
