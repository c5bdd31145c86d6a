package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorsContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Colors handler creates the container for a collection of colors.
 */
public final class q extends org.apache.poi.commonxml.b.e {

    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "colors");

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
    	// Each colors element gets a new container, which is returned; nothing is attached to the
    	// parent here.
    	XPOIColorsContainer object = new XPOIColorsContainer(parser);
        return object;
    }
}
