/*
 * Reads an autoFilter element whose parent is an XPOISheet and gives the sheet an XPOIAutoFilter
 * built from the element's ref attribute. The stub from the base handler is used only to read
 * attributes, and newNode returns null in every case.
 */
package org.apache.poi.xssf.c;

import com.qo.logger.Logger2;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAutoFilter;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class e extends org.apache.poi.commonxml.b.e {
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "autoFilter");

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

	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		XPOIAutoFilter autoFilter = null;
		// Any other parent, including null, leaves the sheet untouched and only logs an error.
		if (parent instanceof XPOISheet) {
		    XPOIStubObject front = super.newNode(parser, parent);
		    // Without a ref attribute no filter is created or set.
		    if ((front != null) && front.g("ref")) {
		    	autoFilter = new XPOIAutoFilter(parser);
		    	String ref = front.h("ref");
		        // The same ref string feeds both corners, each through a different ValueFormatter
		        // call.
		        autoFilter.setLeftTopValue(ValueFormatter.stripSheetName(ref));
		        autoFilter.setRightBottomValue(ValueFormatter.stripCellPart(ref));
		        XPOISheet xpoiSheet = (XPOISheet) parent;
		        xpoiSheet.setAutoFilter(autoFilter);
		    }
		} else {
        	Logger2.error("Parent object must be instance of XPOISheet!");
       	}
		return null;
	}
}
