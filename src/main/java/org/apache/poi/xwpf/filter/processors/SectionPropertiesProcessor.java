/*
 * Creates an XSectionProperties for each w:sectPr and routes it by parent. Inside paragraph
 * properties it is attached with setSectProps. Inside a RevisionSectPrChange it becomes the
 * previous section properties. Anywhere else it goes to the owner given at construction, and it is
 * returned in every case.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SectionPropertiesProcessor extends ElementProcessor {
	/**
	 * Receives the section properties of any sectPr whose parent is neither XParagraphProperties
	 * nor RevisionSectPrChange.
	 */
	private final org.apache.poi.xwpf.usermodel.e sectionOwner;

	public SectionPropertiesProcessor(org.apache.poi.xwpf.usermodel.e sectionOwner) {
		super();
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr");
		this.sectionOwner = sectionOwner;
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser xpp, XPOIStubObject currentNode) {
		final XSectionProperties sectionProperties = new XSectionProperties(xpp);

		if(currentNode instanceof XParagraphProperties) {
			XParagraphProperties paragraphProps = (XParagraphProperties) currentNode;
			paragraphProps.setSectProps(sectionProperties);
		} else if (currentNode instanceof RevisionSectPrChange) {
			RevisionSectPrChange revSPrChange = (RevisionSectPrChange) currentNode;
			revSPrChange.setPrevSectionProps(sectionProperties);
		} else {
			// This is the fallback branch. Each sectPr that reaches it calls setSectionProperties
			// again, in parse order.
			sectionOwner.setSectionProperties(sectionProperties);
		}
		
		return sectionProperties;
	}

}
