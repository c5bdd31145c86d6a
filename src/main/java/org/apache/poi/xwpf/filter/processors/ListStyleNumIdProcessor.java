/*
 * Handles w:numId under list-style properties. The val attribute is parsed as an int and stored on
 * the parent XListPropertiesStyle with setNumId, and parse returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.XListPropertiesStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 *  <p>Handles numId tag: <code>&ltnumId
 * 	w:val="xs:int"/&gt</code></p>

 */

public final class ListStyleNumIdProcessor extends ElementProcessor {

	
	@Override
	public final XPOIFullName getFullName()
    {
        return XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId");
    }
	@Override
	public final XPOIStubObject parse (final XmlPullParser xpp,
            final XPOIStubObject currentNode )
	{
		
		XPOIStubObject tmpXPOIStubObject = super.parse(xpp, currentNode);
		String sNumId = tmpXPOIStubObject.getAttribute("val");
		// For example, val="4" gives numId 4. A missing or non-numeric val throws
		// NumberFormatException.
		int iNumId = Integer.parseInt(sNumId);

		// The unchecked cast makes XListPropertiesStyle a precondition for the parent. Other
		// parents end in ClassCastException.
		XListPropertiesStyle listPropStyle = (XListPropertiesStyle)currentNode;
        listPropStyle.setNumId(iNumId);
      
        return null;
    }
	
}
