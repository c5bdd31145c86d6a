/*
 * Parses the value h gives for "text" as a long and passes it to a on c_3 when c_3 is an
 * XPOICoord. Text that fails to parse, such as "12.5", leaves the value at 0.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$10$1 extends XPOIStubObject {
	XSSFDrawingWalker$10$1(final aQ owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		long _text = 0L;
		try {
			_text = Long.parseLong(h("text"));
		}catch(Exception e) {
		}
		if((c_3 != null) && (c_3 instanceof XPOICoord)) {
			XPOICoord _coord = (XPOICoord)c_3;
			_coord.a(_text);
		}
	}
	final aQ this$1;
}
