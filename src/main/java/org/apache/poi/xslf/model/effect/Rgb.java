/*
 * Holds the r, g and b attributes of an RGB color as integers, parsed as they arrive and turned
 * back into decimal strings by getAttributes.
 */
package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The generic class to represent an RGB color model value in the generic color system.
 */
public class Rgb extends XSLFFullRoundtripContainer {

	Integer red;
	Integer green;
	Integer blue;

	public Rgb() {
		super(PmlElementNames.RGB);
	}

	public Rgb(XmlPullParser p) {
		super(p);
	}

	@Override
	protected final void storeChild(XPOIStubObject object) {
	}

	@Override
	protected final void storeAttribute(String localName, String value, String namespace) {
		// Integer.parseInt throws NumberFormatException on non-numeric text, and no range check is
		// made, so a value such as 300 is kept as is.
		if ("r".equals(localName)) {
			red = Integer.parseInt(value);
		} else if ("g".equals(localName)) {
			green = Integer.parseInt(value);
		} else if ("b".equals(localName)) {
			blue = Integer.parseInt(value);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> a = new Hashtable<String, String>();
		// Unset components are left out rather than written as zero, so a color with only r="255"
		// yields a one-entry table.
		if(red != null)
			a.put("r", red.toString());
		if(green != null)
			a.put("g", green.toString());
		if(blue != null)
			a.put("b", blue.toString());
		return a;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Null, not an empty list.
		return null;
	}

	public final Integer getRed() {
		return red;
	}

	public final Integer getBlue() {
		return blue;
	}

	public final Integer getGreen() {
		return green;
	}

}
