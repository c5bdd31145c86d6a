package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Workbook handler handles workbook.
 *
 * When created, it passes its stub to the workbook object.
 */
public final class WorkbookElementHandler extends org.apache.poi.commonxml.b.e{
	
	/**
	 * Name of the workbook element
	 */
	private static XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "workbook");
        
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
     * Set once in the constructor; every workbook element read by this handler hands its stub to
     * this object.
     */
    private org.apache.poi.xssf.usermodel.WorkbookDocument workbook;
    
    /**
     * Constructor of workbook handler.
     * 
     * @param workbook object to store stub
     */
    public WorkbookElementHandler(org.apache.poi.xssf.usermodel.WorkbookDocument workbook) {
		super();
		this.workbook = workbook;
	}
    
    /**
     * This handler handles element.
     *
     * @param parser the current parser
     * @param parent the parent (if one exists)
     * @return the workbook stub
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	XPOIStubObject front = new XPOIStubObject(parser);
    	workbook.setRootStub(front);
    	// Unlike most handlers here, the stub is both handed to the workbook and returned.
    	return front;
    }
    
}
