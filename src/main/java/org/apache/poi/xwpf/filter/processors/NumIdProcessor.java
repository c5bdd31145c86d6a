/*
 * Handles w:numId under two kinds of parent. An XListLevel or an XListProperties receives the
 * parsed val through setNumId, and any other parent leaves the value unused. Unlike
 * ListStyleNumIdProcessor, the parent type is checked before any cast.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 *  <p>Handles numId tag: <code>&ltnumId
 * 	w:val="xs:int"/&gt</code></p>

 */

public final class NumIdProcessor extends ElementProcessor {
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
		// The val is parsed before the type checks, so an invalid val throws NumberFormatException
		// even when the parent would have ignored it.
		int iNumId = Integer.parseInt(sNumId);
		
		// The branches are tried in order: XListLevel first, then XListProperties.
		if (currentNode instanceof XListLevel) {
			XListLevel listLevel = (XListLevel) currentNode;
			listLevel.setNumId(iNumId);
	    } else if (currentNode instanceof XListProperties) {
			XListProperties listProp = (XListProperties) currentNode;
			listProp.setNumId(iNumId);
		}
        return null;
    }
	
}
