package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Cell style formats container handler
 */
public final class l extends org.apache.poi.commonxml.b.e {

    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "cellStyleXfs");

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
    	// Each cellStyleXfs element gets its own container, which is returned; the xf formats are
    	// stored by the xf handler k.
    	XPOICellFormatsContainer object = new XPOICellFormatsContainer(parser);
        return object;
    }
}
