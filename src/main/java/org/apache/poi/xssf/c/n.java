package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles chart sheet element
 *
 */
public final class n extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the chart sheet element
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "chartsheet");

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
     * Marks the parent sheet as a chart sheet.
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	// A non-sheet parent is ignored without logging, unlike the worksheet handler; null is
    	// returned either way.
    	if (parent instanceof XPOISheet) {
    		XPOISheet xpoiSheet = (XPOISheet) parent;
    		xpoiSheet.a(true);
    	}
    	return null;
    }

}
