/*
 * Holds the cx and cy attributes of a child-extent element as the text that was read, so parsed
 * values go back out unchanged until a setter replaces them. The int getters parse that text on
 * each call, and the setters store decimal text.
 */
package org.apache.poi.xslf.model.xfrm;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ChExt extends XSLFFullRoundtripContainer {
	private String cx;
	private String cy;

	public ChExt() {
		super(DrawingMlNames.chExtName);
	}

	public ChExt(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
	}

	@Override
	protected final void storeAttribute(String attrName, String attrValue,
			String attrNS) {
		// Two separate ifs rather than else-if; a given name can match at most one of them.
		if (attrName.equals("cx")) {
			this.cx = attrValue;
		}

		if (attrName.equals("cy")) {
			this.cy = attrValue;
		}

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();

		// An absent value is left out of the table rather than written as an empty string.
		if (this.cx != null) {
			attributes.put("cx", this.cx);
		}

		if (this.cy != null) {
			attributes.put("cy", this.cy);
		}

		return attributes;
	}

	/**
	 * No children: returns null, not an empty list.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	/**
	 * Returns "cx" attribute value.
	 */
	public final int getCx() {
		// An absent cx reads as 0, so a result of 0 cannot tell unset from zero; non-numeric text
		// throws NumberFormatException.
		return (this.cx != null) ? Integer.parseInt(cx) : 0;
	}

	/**
	 * Sets "cx" attribute value.
	 */
	public final void setCx(int newCx) {
		// Replaces any parsed text with its decimal form, so a parsed "+20" set to 20 is written
		// back as "20".
		this.cx = String.valueOf(newCx);
	}

	/**
	 * Returns "cy" attribute value.
	 */
	public final int getCy() {
		return (this.cy != null) ? Integer.parseInt(cy) : 0;
	}

	/**
	 * Sets "cy" attribute value.
	 */
	public final void setCy(int newCy) {
		this.cy = String.valueOf(newCy);
	}

	/**
	 * Absent values print as the word null inside the quotes, for example cx='null'.
	 */
	@Override
	public String toString() {
		return "ChExt{" +
				"cx='" + cx + '\'' +
				", cy='" + cy + '\'' +
				'}';
	}
}
