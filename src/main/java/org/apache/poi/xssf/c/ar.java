package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Table part handler handles table parts in a worksheet.
 */
public final class ar extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName NAME = new XPOIFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tablePart");

    /**
     * Returns the full name of an element.
     *
     * @return the full name
     * @see #NAME
     */
    @Override
    public XPOIFullName elementName() { return NAME; }

    /**
     * Stays null until a(XPOISheet) is called; while it is null, every finished table part is
     * dropped instead of being passed on.
     */
    private XPOISheet sheet;

    public ar() {}

    /**
     * Passes the id of the finished table part to the current sheet.
     *
     * @param parser the current parser
     * @param current the stub object, that has been read previously
     * @param sub the sub-element, that was just read
     */
    @Override
    public void finishNode(final XmlPullParser parser, final XPOIStubObject current, final XPOIStubObject sub){
    	// A finished child without a stub has no id to pass on.
    	if (sub == null) {
    		return;
    	}
    	// reading the id of the table part
    	String id = sub.h("id");
        // Table parts without an id, or read before a sheet was set, are skipped.
        if (id != null && sheet != null) {
        	sheet.loadTable(id);
        }
    }

    /**
     * Sets the sheet that receives the table parts.
     *
     * @param sheet the current sheet
     */
    public void a(XPOISheet sheet) {
    	this.sheet = sheet;
    }
}
