/*
 * Handles the styleSet element in the Word 2010 wordml namespace. Its id attribute is parsed as an
 * int and passed to c(...) on an enclosing XCharacterProperties. parse returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class StyleSetProcessor extends ElementProcessor {
	@Override
	public final XPOIFullName getFullName()
    {
        return XPOIFullName.of ("http://schemas.microsoft.com/office/word/2010/wordml", "styleSet");
    }
	
	
	@Override
	public final XPOIStubObject parse (final XmlPullParser xpp, final XPOIStubObject currentNode )
    {
		// the numeric id attribute is only stored in the character properties
		
		if (currentNode instanceof XCharacterProperties) {
			String attrValue = xpp.getAttributeValue("http://schemas.microsoft.com/office/word/2010/wordml", "id");
			// Integer.parseInt(null) also throws NumberFormatException, so this one catch covers
			// both an absent id and a malformed one.
			try {
			int flagId = Integer.parseInt(attrValue);
			XCharacterProperties charProps = (XCharacterProperties)currentNode;
			charProps.c(flagId);
			} catch (NumberFormatException exc) {}
			// missing or non-numeric ids are ignored
		}
		
        return null;
    }
	
}
