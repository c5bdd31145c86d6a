package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.xmlpull.v1.XmlPullParser;

/**
 * Border handler loads all border descriptions into XPOIBordersContainer.
 */ 
public final class i extends org.apache.poi.commonxml.b.e {
	
	/**
	 * Name of the border element.
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "border");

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
    	// Each border element gets a new borders object. The static edge handlers are pointed at
    	// it when the element starts, before its edges are read, so each edge lands on its own
    	// border.
    	XPOICellBorders object = new XPOICellBorders(parser);
    	// the single edge handlers attach their borders to this object
    	org.apache.poi.xssf.handlers.LeftBorderHandler.setBorders(object);
    	RightBorderHandler.a(object);
    	TopBorderHandler.a(object);
    	h.a(object);
    	XPOIBordersContainer.getInstance().addBorders(object);
    	return object;
    }
}
