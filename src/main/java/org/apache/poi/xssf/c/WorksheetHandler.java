package org.apache.poi.xssf.c;

import com.qo.logger.Logger2;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Worksheet handler.
 */
public final class WorksheetHandler extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the worksheet element
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "worksheet");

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
     * Parses element and adds it to the parent sheet.
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	XPOIStubObject front;
    	// Only a sheet parent keeps the worksheet stub; otherwise an error is logged and nothing
    	// is stored.
    	if (parent instanceof XPOISheet) {
    		front = new XPOIStubObject(parser);
    		XPOISheet xpoiSheet = (XPOISheet) parent;
    		front.a(parser);
    		xpoiSheet.setWorkSheetObject(front);
    	} else {
    		Logger2.error("Parent object must be instance of XPOISheet!");
       	}
    	// Null is returned in both branches, since the stub goes to the sheet instead.
    	return null;
    }

}
