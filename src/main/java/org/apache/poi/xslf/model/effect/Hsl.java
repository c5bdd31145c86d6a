package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents a hue/saturation/luminance color model that is to be used to color the lowest rendering effect in the effect hierarchy
 */
public class Hsl extends XSLFFullRoundtripContainer {
    /** Specifies the hue specified as an angle measured in 1/60,000 th of a degree. */
    private Integer hue;

    /** Specifies the luminance as a percentage measured in 1000s of a percent. */
    private Integer lum;

    /** Specifies the saturation as a percentage measured in 1000s of a percent. */
    private Integer sat;

    /** Specifies the hue specified as an angle measured in 1/60,000 th of a degree. */
    private Integer h;

    /** Specifies the luminance as a percentage measured in 1000s of a percent. */
    private Integer l;

    /** Specifies the saturation as a percentage measured in 1000s of a percent. */
    private Integer s;

    public Hsl() {
        super(DrawingMlNames.hslName);
    }

    public Hsl(XmlPullParser p) {
        super(p);
    }

	@Override
    protected final void storeChild(XPOIStubObject object) {
    }

    @Override
    protected final void storeAttribute(String localName, String value, String namespace) {
        // Values are parsed as they are read, so non-integer text throws NumberFormatException
        // here rather than later. Names other than these six are ignored.
        if (localName.equals("hue")) {
            hue = Integer.parseInt(value);
        } else if (localName.equals("lum")) {
            lum = Integer.parseInt(value);
        } else if (localName.equals("sat")) {
            sat = Integer.parseInt(value);
        } else if (localName.equals("h")) {
            h = Integer.parseInt(value);
        } else if (localName.equals("l")) {
            l = Integer.parseInt(value);
        } else if (localName.equals("s")) {
            s = Integer.parseInt(value);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only attributes that were read are written back, as plain decimal text. For example,
        // "007" comes back as "7".
        Hashtable<String, String> a = new Hashtable<String, String>();
        if (hue != null) a.put("hue", hue.toString());
        if (lum != null) a.put("lum", lum.toString());
        if (sat != null) a.put("sat", sat.toString());
        if (h != null) a.put("h", h.toString());
        if (l != null) a.put("l", l.toString());
        if (s != null) a.put("s", s.toString());
        return a;
    }

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	/**
	 * Returns null when the attribute was absent. hue, lum and sat have no getters and are only
	 * round-tripped.
	 */
	public final Integer getH() {
		return h;
	}

	public final Integer getL() {
		return l;
	}

	public final Integer getS() {
		return s;
	}
}
