/*
 * Turns each matched element into an XInternalObject built from the parser and the
 * construction-time context, and returns it as the parsed node. The parent node is not consulted.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.XInternalObject;
import org.xmlpull.v1.XmlPullParser;

public final class InternalObjectProcessor extends ElementProcessor {

	/**
	 * Passed unchanged to every XInternalObject this processor creates.
	 */
	private org.apache.poi.xwpf.interfaces.a context;

	public InternalObjectProcessor(org.apache.poi.xwpf.interfaces.a context) {
		this.context = context;
	}

	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {

		final XInternalObject internalObject = new XInternalObject(xpp, context);
		return internalObject;
		
	}
}
