package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Cell handler handles cell elements.
 * 
 * Upon completion, it passes the read data to the current cell.
 */
public final class j extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the element, that handles cell
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "c");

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
     * Workbook passed on to each new cell.
     */
    private transient org.apache.poi.xssf.usermodel.WorkbookDocument workbook;
        
    /**
     * Constructor of cell handler.
     * 
     * @param workbook object to store all other necessary data
     */
	public j(org.apache.poi.xssf.usermodel.WorkbookDocument workbook) {
		super();
		this.workbook = workbook;
	}

    /**
     * Parses element and creates the cell for it.
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
        XPOIStubObject front = super.newNode(parser, parent);
        // The cell is created from the parent stub.
        org.apache.poi.xssf.usermodel.XPOICell cell = new org.apache.poi.xssf.usermodel.XPOICell(parent);
        // The workbook is set through a static call on the cell class, so it applies to all cells,
        // not only this one.
        org.apache.poi.xssf.usermodel.XPOICell.setWorkbook(workbook);
        // This is kept static so the finishing callback and b() reach the cell being read.
        current = cell;
        // The stub is returned, not the cell; the cell is reached only through current.
        return front;
    }
    
    /**
     * Shared by all j instances; it holds only the cell made last.
     */
    private static org.apache.poi.xssf.usermodel.XPOICell current;
    
    /**
     * Adds stub with data to cell.
     */
    @Override
    public void finishNode(final XmlPullParser parser, final XPOIStubObject parent, final XPOIStubObject sub) {
    	// Before any cell was started, finished children are dropped.
    	if(current != null)
    		current.loadFrom(sub);
    }

	/**
	 * @return the cell that was created last
	 */
	public static org.apache.poi.xssf.usermodel.XPOICell b() {
		return current;
	}

}
