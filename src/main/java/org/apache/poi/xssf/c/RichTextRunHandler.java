package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.xmlpull.v1.XmlPullParser;

/**
 * Run handler handles run elements.
 * 
 * When created, the run is added to its parent if the parent can hold runs.
 */
public final class RichTextRunHandler extends org.apache.poi.commonxml.b.e{
	
	/**
	 * Name of the run element
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "r");

    /**
     * Returns the full name of an element.
     *
     * @return the full name
     * @see #NAME
     */
    @Override
    public XPOIFullName elementName() { return NAME; }

    /**
     * Parses element and adds it to the parent
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	XPOIRichTextRun run = new XPOIRichTextRun();
        // The run is filled from the parser before it is handed to the parent.
        run.a(parser);
        // Only rich text containers take runs; for any other parent the run is still returned but
        // stays unattached.
        if((parent != null) && (parent instanceof org.apache.poi.xssf.usermodel.XPOIRichTextContainer)) {
        	org.apache.poi.xssf.usermodel.XPOIRichTextContainer item = (org.apache.poi.xssf.usermodel.XPOIRichTextContainer) parent;
        	item.addRichTextRun(run);
        }
        return run;
    }
}
