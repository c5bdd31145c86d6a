/*
 * Wraps a single Color child for a colour value in an animation: storeChild keeps the last Color
 * read, getChildObjects returns it for writing, and getColor exposes it.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Color;
import org.xmlpull.v1.XmlPullParser;

public class ColorValue extends AnimationNode {

	private Color color;
	
	public ColorValue(XmlPullParser parser) {
		super(parser);
	}

	public ColorValue() {
		super(PmlElementNames.CLR_VAL);
	}
	
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Non-Color children are ignored; a later Color replaces an earlier one.
		if (obj instanceof Color)
			color = (Color) obj;
	}

	@Override
	protected final void storeAttribute(String string, String string1, String string2) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Null rather than an empty table; storeAttribute discards every attribute, so there is
		// none to write.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if (color != null)
			objs.add(color);
		
		return objs;
	}
	
	public final Color getColor() {
		// Null if no Color child was read.
		return color;
	}
}
