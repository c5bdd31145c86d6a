package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAuthorsContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Authors handler handles comment authors in a comments sheet.
 */
public final class c extends org.apache.poi.commonxml.b.e{
	
	/**
	 * Name of the authors element
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "authors");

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
	 * Creates the authors container.
	 *
	 * @param parser the current parser
	 * @param parent the parent (if one exists)
	 * @return the new authors container
	 */
	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		// The container is returned so that it comes back as front to the finishing callback
		// below.
		return new XPOIAuthorsContainer(parser);
	}

	/**
	 * Does anything needed after element was finished.
	 * 
	 * Lets the finished authors container complete itself.
	 * 
	 * @param parser xml parser
	 * @param parent parent of this element
	 * @param front this stub object
	 */
	@Override
	public void finishNode(final XmlPullParser parser, final XPOIStubObject parent, final XPOIStubObject front) {
		// Only a finished authors container is completed; a missing front or any other type is
		// ignored.
		if ((front != null) && (front instanceof XPOIAuthorsContainer)){
			XPOIAuthorsContainer container = (XPOIAuthorsContainer) front;
			// This runs when the authors element ends, after its author children were read.
			container.onChildrenRead();
		}
	}
}
