/*
 * Holds an animation's by value: integer x and y offsets parsed from attributes, and an optional
 * HSL or RGB colour child. The fields are public and can be set directly; getAttributes and
 * getChildObjects emit whichever values are non-null.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.model.effect.Rgb;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class holds the x/y offset or colour of an animation's "by" value.
 */
public class By extends AnimationNode {

	/**
	 * Null when absent; parsed with Integer.parseInt, so non-numeric text throws
	 * NumberFormatException.
	 */
	public Integer x, y;
	public Hsl hslColor;
	public Rgb rgbColor;

	public By(XmlPullParser parser) {
		super(parser);
	}

	public By() {
		super(PmlElementNames.BY);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Each colour type replaces any earlier child of that type; other children are ignored.
		if (obj instanceof Hsl)
			hslColor = (Hsl) obj;
		else if (obj instanceof Rgb)
			rgbColor = (Rgb) obj;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
	}

	@Override
	protected final void storeAttribute(String key, String value, String string3) {
		if (key.equals("x"))
			x = Integer.parseInt(value);
		else if (key.equals("y"))
			y = Integer.parseInt(value);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		// String.valueOf turns each offset into decimal text, e.g. 100 becomes "100".
		if (x != null)
			props.put("x", String.valueOf(x));
		if (y != null)
			props.put("y", String.valueOf(y));
		return props;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		// HSL is emitted before RGB, and both appear if both were read.
		if (hslColor != null)
			objs.add(hslColor);
		if (rgbColor != null)
			objs.add(rgbColor);
		return objs;
	}
}
