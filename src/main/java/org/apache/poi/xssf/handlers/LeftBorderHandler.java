/*
 * Creates an XPOILeftBorder for each left element, passing it the XPOICellBorders most recently
 * given to the static setBorders.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOILeftBorder;
import org.xmlpull.v1.XmlPullParser;

public final class LeftBorderHandler
    extends StubHandler
{
	/** The name of the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "left");
    /**
     * Static, so every instance and every thread using this class shares it. It is null until
     * setBorders is called and keeps its value until it is replaced.
     */
    private static XPOICellBorders borders = null;

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    /** {@inheritDoc} */
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
    	// The borders are read when the element is created, so setBorders must run before the left
    	// elements are parsed; otherwise null is passed.
    	return new XPOILeftBorder(xpp, borders);
    }
    
    public static void setBorders(XPOICellBorders xpoiCellBorders)
    {
        borders = xpoiCellBorders;
    }
}
