package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Cell formats container handler
 */ 
public final class m extends org.apache.poi.commonxml.b.e {

	
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "cellXfs");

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
    	// Each cellXfs element gets a new container, which is returned; k adds formats through
    	// XPOICellFormatsContainer.c(), not through this object.
    	XPOICellFormatsContainer object = new XPOICellFormatsContainer(parser);
        return object;
    }
}
