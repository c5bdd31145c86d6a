package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.xmlpull.v1.XmlPullParser;

/**
 * Color handler handles colors.
 *
 * The color is set in the parent element when the parent takes one.
 */
public final class o extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the color element.
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "color");

	@Override
	public XPOIFullName elementName() {
		return NAME;
	}

	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		XPOIStubObject front = super.newNode(parser, parent);
		// Without a parent, the color is dropped.
		if(parent == null) return null;
		XPOIColor color = new XPOIColor(front);
		// Parents of type a take the color directly; any other parent gets the raw stub returned
		// instead.
		if (parent instanceof org.apache.poi.xssf.usermodel.a) {
			((org.apache.poi.xssf.usermodel.a) parent).a(color);
		} else {
			return front;
		}
		return null;
	}

}
