/*
 * Keeps a system color's val and lastClr attributes for write-back, and yields a color value from
 * lastClr with the inherited color effects applied.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;

import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stub class to represent and transform incoming object.
 * 
 * 
 */
public class SystemColor extends Color {
	
	private String val;
	private Integer lastClr;
	
	

	public SystemColor(XmlPullParser p) {
		super(p);
	}

	@Override
	public final Integer getValue() {
		return ColorTransforms.applyEffects(lastClr, colorEffects);
	}
	
	@Override
    public final Color transform(SlideContainer slide) {
		
		// The slide is not consulted; the color is returned unchanged.
		return this;
    }
	
	
	@Override
	protected final void storeAttribute(String key, String value, String prefix) {
		// Only lastClr and val are kept; any other attribute is dropped and not written back.
		if (key.equals("lastClr")) {
			lastClr = android.support.v4.content.a.g(value);
        }
        else if (key.equals("val"))
        	val = value;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> ret = new Hashtable<String, String>();
		if (lastClr != null)
			ret.put("lastClr", android.support.v4.content.a.i(lastClr));
        if (val != null)
        	ret.put("val", val);
        return ret;
	}
	
}
