/*
 * Models a glow by keeping its radius attribute as unparsed text and its color as a single child
 * object. storeAttribute and storeChild fill these two fields. getAttributes and getChildObjects
 * read them back, each leaving out whatever was never set.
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

/**
 * Specifies a glow effect of a given size, color, and transparency
 */
public class Glow extends XSLFFullRoundtripContainer {
    /** Specifies the radius of the glow that is to be applied */
    private String rad;

	private Color color;
    
    public Glow() {
        super(DrawingMlNames.glowName);
    }

    public Glow(XmlPullParser p) {
        super(p);
    }

    @Override
    protected final void storeChild(XPOIStubObject object) {
        // Only Color children are kept, and a later one replaces an earlier one, so at most one
        // color is returned.
        if (object instanceof Color) {
            color = (Color) object;
        }
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // The radius is never parsed, so whatever text arrived, even non-numeric text, is returned
        // unchanged.
        if (localName.equals("rad")) {
            rad = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (rad != null) a.put("rad", rad);
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if(color != null)
			children.add(color);
		return children;
	}
}
