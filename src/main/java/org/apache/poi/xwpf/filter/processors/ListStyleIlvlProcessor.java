/*
 * Handles w:ilvl where the parent is list-style properties. The val attribute is parsed as an int
 * and stored with setLevel. parse returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.XListPropertiesStyle;
import org.xmlpull.v1.XmlPullParser;

public final class ListStyleIlvlProcessor extends ElementProcessor {
	
	@Override
	public final XPOIFullName getFullName()
    {
        return XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
    }
	@Override
	public final XPOIStubObject parse (final XmlPullParser xpp,
            final XPOIStubObject currentNode )
	{
		
		XPOIStubObject tmpXPOIStubObject = super.parse(xpp, currentNode);
		String sILvl = tmpXPOIStubObject.getAttribute("val");
		// A missing or non-numeric val throws NumberFormatException before the parent is touched.
		int iILvl = Integer.parseInt(sILvl);
		
		// The parent must be an XListPropertiesStyle. Any other parent type raises
		// ClassCastException, because no instanceof check precedes the cast.
		XListPropertiesStyle listPropStyle = (XListPropertiesStyle)currentNode;
        listPropStyle.setLevel(iILvl);
        
        return null;
    }
	
}
