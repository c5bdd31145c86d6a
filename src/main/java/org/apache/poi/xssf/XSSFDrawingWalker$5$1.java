/*
 * Parses the values h gives for "cx" and "cy" as longs and passes them to a and b of c_3 when c_3
 * is an XPOIAnchor.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$5$1 extends XPOIStubObject {
	XSSFDrawingWalker$5$1(final br owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		long _cx = 0L;
		long _cy = 0L;
		// One try covers both parses: a bad cx leaves both values at 0, while a bad cy leaves only
		// cy at 0.
		try {
			_cx = Long.parseLong(h("cx"));
			_cy = Long.parseLong(h("cy"));
		}catch(Exception e) {
		}
		if((c_3 != null) && (c_3 instanceof XPOIAnchor)) {
			XPOIAnchor _anchor = (XPOIAnchor)c_3;
			_anchor.a(_cx);
			_anchor.b(_cy);
		}
		
	}
	final br this$1;
}
