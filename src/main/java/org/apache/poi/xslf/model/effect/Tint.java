package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.xmlpull.v1.XmlPullParser;

/**
 * Changes the hue values of the lowest rendering effect in the effect hierarchy
 */
public class Tint extends ColorEffect {
    /** Specifies the amount as a percentage measured in 1000s of a percent. */
    private String amt;

    /** Specifies the hue as an angle measured in 1/60,000th of a degree. */
    private String hue;

    public Tint() {
        super(DrawingMlNames.tintName);
    }

    public Tint(XmlPullParser p) {
        super(p);
    }

	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // Names other than amt and hue are passed to ColorEffect, so its own attributes are kept
        // there.
        if (localName.equals("amt")) {
            amt = value;
        } else if (localName.equals("hue")) {
            hue = value;
        } else
            super.storeAttribute(localName, value, namespace);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (amt != null) a.put("amt", amt);
        if (hue != null) a.put("hue", hue);
        // Added last, so a key the parent also returns overrides this class's value. The parent
        // must not return null, or putAll throws NullPointerException.
        a.putAll(super.getAttributes());
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Returns null, not an empty list.
		return null;
	}
}
