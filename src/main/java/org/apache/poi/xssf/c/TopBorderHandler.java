package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOITopBorder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles top border of the cell.
 */
public final class TopBorderHandler extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the top border element
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "top");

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
     * This is static, so it holds whichever borders object was set last; the border handler i sets
     * it for each border element before that element's edges are read.
     */
    private static XPOICellBorders borders;

    public static void a(XPOICellBorders borders) {
		TopBorderHandler.borders = borders;
	}

    /**
     * Create new XPOITopBorder
     * @param parser xml parser
     * @param parent stub of top border element
     * 
     * @return new XPOITopBorder object
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	// Until a(XPOICellBorders) has been called, borders is null here and the new top border
    	// gets null.
    	return new XPOITopBorder(parser, borders);
    }
}
