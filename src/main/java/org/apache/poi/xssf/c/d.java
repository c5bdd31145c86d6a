package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAuthor;
import org.xmlpull.v1.XmlPullParser;

/**
 * Author handler handles single author in a comments sheet.
 */
public final class d extends org.apache.poi.commonxml.b.e{
	
	/**
	 * Name of the author element
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "author");

	/**
     * Returns the full name of an element.
     *
     * @return the full name
     * @see #NAME
     */
	@Override
	public XPOIFullName elementName() {
		return NAME;
	}

	/**
	 * Handles element.
	 *
	 * @param parser the current parser
	 * @param parent the parent (if one exists)
	 * @return the new author
	 */
	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		// The parent is not used; the new author is only returned.
		return new XPOIAuthor(parser);
	}
}
