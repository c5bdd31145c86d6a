/*
 * Creates a Shading from each w:shd and attaches it to parent table-cell, paragraph or character
 * properties. The object is returned whatever the parent, so it is still handed back when no
 * setter applies.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ShadingProcessor extends ElementProcessor {

	public ShadingProcessor() {
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shd");
	}
	
	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {
		final Shading newShading = new Shading(xpp);
		// The three parent types are checked in turn, and the first match wins. Any other parent
		// only gets the returned object.
		if (currentNode instanceof TableCellProperties) {
			TableCellProperties cellProps = (TableCellProperties)currentNode;
			cellProps.setShading(newShading);
		} else if (currentNode instanceof XParagraphProperties) {
			XParagraphProperties paraProps = (XParagraphProperties)currentNode;
			paraProps.setShading(newShading);
		} else if (currentNode instanceof XCharacterProperties) {
			XCharacterProperties charProps = (XCharacterProperties)currentNode;
			charProps.a(newShading);
		}
		return newShading;
		
	}

}
