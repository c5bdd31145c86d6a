/*
 * Models a reference with an idx attribute kept as a string and an optional color child. Only
 * SchemeColor children are stored, so other Color subclasses are dropped even though the field is
 * typed as Color.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class EffectRef extends XSLFFullRoundtripContainer {


    private String idx;
    private Color color;

    public EffectRef() {
        super(DrawingMlNames.effectRefName);
    }

    public EffectRef(XmlPullParser in) {
        super(in);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof SchemeColor) {
            this.color = (SchemeColor) n;
        }
    }

    /**
     * A reference without idx gives an empty table, not null.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> result = new Hashtable<>();
        if (idx != null) {
            result.put("idx", this.idx);
        }
        return result;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        if (attribute.equals("idx")) {
            idx = aValue;
        }
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        if (this.color != null) {
            aChildren.add(this.color);
        }
        return aChildren;
    }
}
