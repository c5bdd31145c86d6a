/*
 * Parses the value h gives for "text" as a long and passes it to b on c_3 when c_3 is an
 * XPOICoord. A value such as "3000000000", beyond int range, still parses, while unparsable text
 * leaves 0.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$9$1 extends XPOIStubObject {
	XSSFDrawingWalker$9$1(final bv owner, final XmlPullParser parser) {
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
			XPOICoord _off = (XPOICoord)c_3;
			_off.b(_text);
		}
	}
	final bv this$1;
}
