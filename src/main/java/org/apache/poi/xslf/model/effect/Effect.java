/*
 * Effect element that keeps only its ref attribute and has no children.
 */
package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Effect extends XSLFFullRoundtripContainer {
    private String ref;

    public Effect() {
        super(DrawingMlNames.effectName);
    }

    public Effect(XmlPullParser parser) {
        super(parser);
    }
    
    @Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
        // The prefix is not checked; other attributes are dropped.
        if (name.equals("ref")) {
            ref = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

        // Left out when it was not read.
        if (ref != null) {
            ht.put("ref", ref);
        }


        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Null means no children.
        return null;
    }
}
