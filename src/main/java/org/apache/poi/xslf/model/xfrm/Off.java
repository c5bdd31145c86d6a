/*
 * Holds the x and y attributes of an offset element as the text read, so values are written back
 * exactly as parsed unless a setter replaces them. The int getters parse on demand and the setters
 * store decimal strings; children are ignored.
 */
package org.apache.poi.xslf.model.xfrm;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Off extends XSLFFullRoundtripContainer {
	private String x;
	private String y;

	public Off() {
		super(DrawingMlNames.offName);
	}

	public Off(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
	}

	@Override
	protected final void storeAttribute(String attrName, String attrValue,
			String attrNS) {
		// Names other than x and y are ignored, and a repeated attribute keeps the last value.
		if (attrName.equals("x")) {
			this.x = attrValue;
		}

		if (attrName.equals("y")) {
			this.y = attrValue;
		}

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		// An unset coordinate is left out rather than written as 0.
		if (this.x != null) {
			attributes.put("x", this.x);
		}
		if (this.y != null) {
			attributes.put("y", this.y);
		}
		return attributes;
	}

	/**
	 * Returns null rather than an empty list.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	/**
	 * Returns "x" attribute value.
	 */
	public final int getX() {
		// An unset x reads as 0, so 0 does not show whether x was given; non-numeric text throws
		// NumberFormatException.
		return (this.x != null) ? Integer.parseInt(x) : 0;
	}

	/**
	 * Sets "x" attribute value.
	 */
	public final void setX(int newX) {
		// Stores the decimal text of the value, for example -12700 becomes "-12700", replacing
		// anything parsed.
		this.x = String.valueOf(newX);
	}

	/**
	 * Returns "y" attribute value.
	 */
	public final int getY() {
		return (this.y != null) ? Integer.parseInt(y) : 0;
	}

	/**
	 * Sets "y" attribute value.
	 */
	public final void setY(int newY) {
		this.y = String.valueOf(newY);
	}

	/**
	 * Unset coordinates appear as 'null' in the output.
	 */
	@Override
	public String toString() {
		return "Off{" +
				"x='" + x + '\'' +
				", y='" + y + '\'' +
				'}';
	}
}
