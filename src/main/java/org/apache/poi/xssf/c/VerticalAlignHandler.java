package org.apache.poi.xssf.c;

import com.qo.logger.Logger2;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;
import org.xmlpull.v1.XmlPullParser;

/**
 * Vert align handler handles vertical alignment of run properties or font.
 *
 * It sets the alignment in the parent element.
 */
public final class VerticalAlignHandler extends org.apache.poi.commonxml.b.e{

	/**
	 * Name of the element, that handles vertical alignment.
	 */
    private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "vertAlign");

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
	 * This handler handles element.
     *
     * @param parser the current parser
     * @param parent the parent (if one exists)
     * @return nothing, since it sets vert align in parents object
	 */
	@Override
    public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		// Only run properties and fonts take a vertical alignment; any other parent only logs an
		// error and the element is ignored.
		if ((parent instanceof XPOIRunProperties) || (parent instanceof XPOIFont)) {
	        XPOIVertAlign vertAlign = null;
	        XPOIStubObject front = super.newNode(parser, parent);
	        // Without a val attribute no alignment object is made and the parent is left
	        // unchanged.
	        if ((front != null) && front.g("val")) {
	        	vertAlign = new XPOIVertAlign(parser);
	        	String value = front.h("val");
	        	// Values other than subscript and superscript leave both flags unset, yet the
	        	// alignment is still set on the parent.
	        	if(value != null){
	        		if(value.equals("subscript")){
	        			vertAlign.a(true);
	        		}
	        		if(value.equals("superscript")){
	        			vertAlign.b(true);
	        		}
	        	}
	        	if(parent instanceof XPOIRunProperties) {
	        		((XPOIRunProperties) parent).a(vertAlign);
	        	} else if(parent instanceof XPOIFont) {
	        		((XPOIFont) parent).a(vertAlign);
	        	}
	        }
        } else {
        	Logger2.error("Parent object must be instance of XPOISheet!");
        }
		return null;
	}
}
