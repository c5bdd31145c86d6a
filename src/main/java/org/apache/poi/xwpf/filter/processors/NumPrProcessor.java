/*
 * Creates a new XListProperties for every w:numPr from the parser and the result of aC_() on the
 * construction-time context, and returns it as the parsed node. IlvlProcessor and NumIdProcessor
 * update an XListProperties when it is their parent.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.xmlpull.v1.XmlPullParser;

public final class NumPrProcessor extends ElementProcessor {
	/**
	 * The field is transient, so Java serialization of the processor skips it. parse calls aC_()
	 * on it, so it must be non-null by then.
	 */
	transient private org.apache.poi.xwpf.interfaces.a listContext;
	
	public NumPrProcessor(org.apache.poi.xwpf.interfaces.a listContext) {
		this.listContext = listContext;
	}

	@Override
	public final XPOIFullName getFullName() {
		return XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr");
	}

	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {
		return new XListProperties(xpp, listContext.aC_());
	}
}
