/*
 * Handles w:type under two kinds of parent. Under section properties only the five break kinds
 * continuous, evenPage, oddPage, nextPage and nextColumn are passed to setType. Under text-input
 * form-field properties the val is passed on unchanged. parse returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.fields.XTextInputFormFieldProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SectionTypeProcessor extends ElementProcessor {

	public SectionTypeProcessor() {
		super();
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser xpp, XPOIStubObject currentNode) {
		// A val outside the five names, or a missing val, leaves the section type unchanged. The
		// match is case-sensitive, so "NextPage" is ignored.
		if (currentNode instanceof XSectionProperties)
		{
			String attrType = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
			// Calling equals on the literal keeps a null attrType from throwing.
			if ("continuous".equals(attrType)) {
				((XSectionProperties)currentNode).setType("continuous");
			} else {
				if ("evenPage".equals(attrType)) {
					((XSectionProperties)currentNode).setType("evenPage");
				} else {
					if ("oddPage".equals(attrType)) {
						((XSectionProperties)currentNode).setType("oddPage");
					} else {
						if ("nextPage".equals(attrType)) {
							((XSectionProperties)currentNode).setType("nextPage");
						} else {
							if ("nextColumn".equals(attrType)) {
								((XSectionProperties)currentNode).setType("nextColumn");
							}
						}
					}
				}
			}
		}
		else if (currentNode instanceof XTextInputFormFieldProperties) {
			// No filtering happens here, so a missing val passes null to setType.
			String type = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
			((XTextInputFormFieldProperties)currentNode).setType(type);
		}
		return null;
	}
	
}
