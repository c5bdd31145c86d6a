/*
 * Holds the end value of an animation: optional integer x and y attributes, plus a plain value,
 * color value or color child. getColor prefers the color value's color over a direct color child.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Color;
import org.xmlpull.v1.XmlPullParser;

public class To extends AnimationNode {
	public Integer x;
	public Integer y;
	private ValueNode value;
	private ColorValue colorVal;
	private Color color;

	public To(final XmlPullParser parser) {
		super(parser);
	}

	public To() {
		super(PmlElementNames.TO);
	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {
		if (child instanceof ValueNode) {
			this.value = (ValueNode) child;
		} else if (child instanceof ColorValue) {
			this.colorVal = (ColorValue) child;
		} else if (child instanceof Color) {
			this.color = (Color) child;
		}
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {
		if (key.equals("x")) {
			// Integer.parseInt throws NumberFormatException on a non-integer value.
			this.x = Integer.parseInt(value);
		} else if (key.equals("y")) {
			this.y = Integer.parseInt(value);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		final Hashtable<String, String> attr = new Hashtable<>();
		// Only coordinates that were set are written back.
		if (this.x != null) {
			attr.put("x", String.valueOf(this.x));
		}
		if (this.y != null) {
			attr.put("y", String.valueOf(this.y));
		}

		return attr;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		final java.util.List<XPOIStubObject> childList = new ArrayList<>();

		// Children are written in the order value, color value, color, and absent ones are
		// skipped.
		if (this.value != null) {
			childList.add(this.value);
		}
		if (this.colorVal != null) {
			childList.add(this.colorVal);
		}
		if (this.color != null) {
			childList.add(this.color);
		}

		return childList;
	}

	public final String getValue() {
		// Null when no value child was read.
		return this.value != null ? this.value.getValue() : null;
	}

	public final Color getColor() {
		return this.colorVal != null ? this.colorVal.getColor() : this.color != null ? this.color : null;
	}

}
