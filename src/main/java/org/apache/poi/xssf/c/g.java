/*
 * Reads the val attribute of a b element into a boolean and passes it to the parent, cast to
 * org.apache.poi.xssf.usermodel.b, through its a method.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class g extends org.apache.poi.commonxml.b.e{

	/**
	 * Name of the bold element.
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "b");

	@Override
	public XPOIFullName elementName() {
		return NAME;
	}

	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		XPOIStubObject front = super.newNode(parser, parent);
		if (parent != null) {
			// The match is case-sensitive: only true, on and 1 give true, so val="TRUE" or val="0"
			// gives false.
			final String bold = front.h("val");
			// a missing value means the flag is on
			boolean flag = (bold == null) || bold.equals("true") || bold.equals("on") || bold.equals("1");
			((org.apache.poi.xssf.usermodel.b)parent).a(flag);
		}
		// Null is returned whether or not a parent was set, so no node is kept for this element.
		return null;
	}
	
}
