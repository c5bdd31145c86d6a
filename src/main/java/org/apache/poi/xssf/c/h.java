package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIBottomBorder;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles bottom border of a cell.
 */
public final class h extends org.apache.poi.commonxml.b.e{

	/**
	 * Name of the bottom border element
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "bottom");

    /**
     * This is static and shared by all instances. It holds the borders set last, which the border
     * handler i replaces for every border element.
     */
    private static XPOICellBorders borders;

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
	 * @param borders the borders that new bottom borders belong to
	 */
	public static void a(XPOICellBorders borders) {
		h.borders = borders;
	}
	
	/**
     * Create new XPOIBottomBorder
     * @param parser xml parser
     * @param parent stub of bottom border element
     * 
     * @return new XPOIBottomBorder object
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	// If a(XPOICellBorders) was never called, the new bottom border is built with null
    	// borders.
    	return new XPOIBottomBorder(parser, borders);
    }
}
