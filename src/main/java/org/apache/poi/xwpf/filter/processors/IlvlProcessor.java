/*
 * Handles w:ilvl by parsing its val attribute as an int and setting it as the level of an
 * enclosing XListProperties. For any other parent, the value is parsed and then dropped. parse
 * returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.xmlpull.v1.XmlPullParser;

public final class IlvlProcessor extends ElementProcessor {
	@Override
	public final XPOIFullName getFullName()
    {
        return XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
    }
	@Override
	public final XPOIStubObject parse (final XmlPullParser xpp,
            final XPOIStubObject currentNode )
	{
		
		// The stub from super.parse is used only to read the val attribute.
		XPOIStubObject tmpXPOIStubObject = super.parse(xpp, currentNode);
		String sILvl = tmpXPOIStubObject.getAttribute("val");
		// A missing or non-numeric val makes Integer.parseInt throw NumberFormatException, which
		// propagates out of parse. This happens before the parent type is checked.
		int iILvl = Integer.parseInt(sILvl);
		
		// now add the ILvl to the list properties
        if (currentNode instanceof XListProperties)
        {
        	XListProperties listProp = (XListProperties) currentNode;
        	listProp.setLevel(iILvl);
        }
        
        return null;
    }
	
}
