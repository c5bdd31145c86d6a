/*
 * Builds an XParagraphProperties for every w:pPr and always returns it. Under list-level
 * properties it is also attached with setParagraphProperties. Under a RevisionPprChange it is
 * recorded as the previous paragraph properties. Any other parent receives no setter call.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.XListLevelProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ParagraphPropertiesProcessor extends ElementProcessor {
	@Override
	public final XPOIFullName getFullName()
    {
        return XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr");
    }
	@Override
	public final XPOIStubObject parse (final XmlPullParser xpp,
            final XPOIStubObject currentNode )
	{
		
		final XParagraphProperties paragraphProperties = new XParagraphProperties(xpp);
        // The two parent checks exclude each other. For any other parent the new object is only
        // returned.
        if (currentNode instanceof XListLevelProperties)
        {
        	XListLevelProperties currentListLevelProperties = (XListLevelProperties) currentNode;
        	currentListLevelProperties.setParagraphProperties(paragraphProperties);
        }
        else if (currentNode instanceof RevisionPprChange) {
        	RevisionPprChange currentRpcNode = (RevisionPprChange) currentNode;
        	currentRpcNode.setPrevParProps(paragraphProperties);
        }
       return paragraphProperties;
        
    }
}
