package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Xf handler creates a cell format for each xf element of cellXfs or cellStyleXfs.
 * 
 * Upon completion, the format is filled from the read element.
 */
public final class k extends org.apache.poi.commonxml.b.e {
	
	/**
	 * Name of the xf element.
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "xf");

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
     * This is static, and each xf under cellXfs or cellStyleXfs replaces it, so finished data goes
     * to the format made last.
     */
    private static org.apache.poi.xssf.usermodel.CellStyle currentFormats;

    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
        XPOIStubObject front = super.newNode(parser, parent);
        XPOIFullName parentElement = parent.P_();
        // The parent element name decides the target: a cellXfs format goes into the container
        // from XPOICellFormatsContainer.getInstance(), and a cellStyleXfs format to the cell style registry.
        if(parentElement != null && parentElement.a().equals("cellXfs")){
        	org.apache.poi.xssf.usermodel.CellStyle format = new org.apache.poi.xssf.usermodel.CellStyle();
        	XPOICellFormatsContainer.getInstance().addFormat(format);
        	currentFormats = format;
        } else if(parentElement != null && parentElement.a().equals("cellStyleXfs")){
    		org.apache.poi.xssf.usermodel.CellStyle format = new org.apache.poi.xssf.usermodel.CellStyle();
    		org.apache.poi.xssf.usermodel.CellStyleRegistry.getInstance().register(format);
        	currentFormats = format;
        } else {
        	// An xf under any other parent returns no stub.
        	front = null;
        }
        
        return front;
    }

	@Override
	public void finishNode(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject front) {
		// Before the first xf under cellXfs or cellStyleXfs, nothing is filled.
		if(currentFormats != null)
			currentFormats.readFromStub(front);
	}
}
