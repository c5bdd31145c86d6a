/*
 * Turns a bgColor element into an XPOIColor and hands it to the enclosing XPOIPatternFill through
 * its b method, returning null so no child node is kept.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.xmlpull.v1.XmlPullParser;

public final class f extends org.apache.poi.commonxml.b.e{

	/**
	 * Name of the background color element.
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "bgColor");

	@Override
	public XPOIFullName elementName() {
		return NAME;
	}

	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		XPOIStubObject front = super.newNode(parser, parent);
		// The parent must be an XPOIPatternFill; a null or other parent makes the cast below
		// throw.
		XPOIColor color = new XPOIColor(front);
	
		((XPOIPatternFill)parent).b(color);
		return null;
	}

}
