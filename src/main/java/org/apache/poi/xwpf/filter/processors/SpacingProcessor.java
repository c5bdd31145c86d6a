/*
 * Interprets w:spacing according to its parent. Under paragraph properties it builds a
 * SpacingProperties filled by readFromParser and returns it. Under character properties it parses
 * val as an integer, passes it to a(...) on the parent and returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.SpacingProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SpacingProcessor extends ElementProcessor {

	public SpacingProcessor() {
		super();
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spacing");
	}
	
	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {
		// Any other parent reads nothing and gets null.
		XPOIStubObject result = null;
		String attrValue = null;
		if (currentNode instanceof XParagraphProperties) {
			final SpacingProperties newSpacing = new SpacingProperties();
			newSpacing.readFromParser(xpp);
			result = newSpacing;
		} else if (currentNode instanceof XCharacterProperties) {
			XCharacterProperties charProps = (XCharacterProperties)currentNode;
			attrValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
			if (attrValue != null) {
				// For example, val="-20" becomes the Integer -20. A non-numeric val throws
				// NumberFormatException out of parse, while an absent val is skipped by the null
				// check above.
				Integer spacing = Integer.parseInt(attrValue);
				charProps.a(spacing);
			}
		}
		return result;
		
	}
	
}
