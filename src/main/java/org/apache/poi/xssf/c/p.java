package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.xmlpull.v1.XmlPullParser;

/**
 * Color scheme handler handles theme color scheme settings
 */
public final class p extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the element, that handles color scheme name.
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main", "clrScheme");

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
     * Sets the color scheme name in the shared XPOIColorScheme
     * @param parser xml parser
     * @param parent stub of color scheme element
     * 
     * @return the shared XPOIColorScheme object
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	// The shared scheme from XPOIColorScheme.getInstance() is used and returned, so every clrScheme
    	// element updates the same object.
    	XPOIColorScheme colorScheme = XPOIColorScheme.getInstance();
    	XPOIStubObject front = super.newNode(parser, parent);
    	String name;
    	name = front.h("name");
    	// A missing name leaves any name stored earlier in place.
    	if(name != null)
    		colorScheme.setColorSchemeName(name);
    	
    	return colorScheme;
    }
}
