/*
 * Effect element that keeps its grow and rad attributes and has no children.
 */
package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Blur extends XSLFFullRoundtripContainer {
    private String grow;
    private String rad;

    public Blur() {
        super(DrawingMlNames.blurName);
    }

    public Blur(XmlPullParser parser) {
        super(parser);
    }
    @Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
        // Two separate checks: a name matches at most one of them, and other names are dropped.
        if (name.equals("grow")) {
            grow = value;
        }
        if (name.equals("rad")) {
            rad = value;
        }
    }
    
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

        // Each attribute is written only if it was read.
        if (grow != null) {
            ht.put("grow", grow);
        }
        if (rad != null) {
            ht.put("rad", rad);
        }


        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Null means no children.
        return null;
    }
}
