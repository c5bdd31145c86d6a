/*
 * Effect element holding a blend attribute and at most one Cont child.
 */
package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Blend extends XSLFFullRoundtripContainer{
    private Cont cont;
    private String blend;
    public Blend() {
        super(DrawingMlNames.blendName);
    }

    public Blend(XmlPullParser parser) {
        super(parser);
    }
    
    @Override
    protected final void storeChild(XPOIStubObject object) {
        // Only a Cont is kept; if several arrive, the last replaces the earlier ones, and children
        // of other types are dropped.
        if (object instanceof Cont) {
            cont = (Cont) object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {
        // The prefix is not checked, and any other attribute is not kept.
        if (name.equals("blend")) {
            blend = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> ht = new Hashtable<String, String>();

        if (blend != null) {
            ht.put("blend", blend);
        }


        return ht;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Builds a fresh list on each call, empty when no Cont was stored.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (cont != null) {
            children.add(cont);
        }
        return children;
    }
}
