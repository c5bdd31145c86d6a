package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;
import org.xmlpull.v1.XmlPullParser;

/**
 * Theme handler stores the theme name in the color scheme.
 */
public final class at extends org.apache.poi.commonxml.b.e {

	/**
	 * Name of the element, that handles theme information.
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/main", "theme");

    /**
     * Returns the full name of an element.
     * @return the full name
     * @see #NAME
     */
    @Override
    public XPOIFullName elementName() {
        return NAME;
    }

    /**
     * Parses element and add it into ColorScheme object
     */
    @Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
    	XPOIStubObject front = super.newNode(parser, parent);
    	String name = front.h("name");
    	
    	if(name != null){
    		// The scheme comes from the static getInstance() accessor, not from the parent, so the theme
    		// name lands there wherever this element sits.
    		XPOIColorScheme colorScheme = XPOIColorScheme.getInstance();
    		colorScheme.setThemeName(name);
    	}
    	// Null is returned because the name is all this handler keeps.
    	return null;
    }
}
