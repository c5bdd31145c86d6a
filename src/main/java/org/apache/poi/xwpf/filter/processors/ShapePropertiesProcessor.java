/*
 * Creates a ShapeProperties for each spPr element and returns it without linking it to the parent.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.ShapeProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ShapePropertiesProcessor extends ElementProcessor {

	public ShapePropertiesProcessor() {
		super();
		// The name uses the DrawingML picture namespace, not the main WordprocessingML one. It is
		// stored in the inherited m_FullName field.
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/drawingml/2006/picture", "spPr");
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser xpp, XPOIStubObject currentNode) {
		final ShapeProperties shapeProperties = new ShapeProperties(xpp);

		return shapeProperties;
	}
}
