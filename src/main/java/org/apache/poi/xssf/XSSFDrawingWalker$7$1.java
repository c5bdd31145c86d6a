/*
 * Parses the value h gives for "text" as an int and passes it to b on c_3 when c_3 is an
 * XPOICoord. Unparsable text, or a value beyond int range such as "3000000000", gives 0.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$7$1 extends XPOIStubObject {
	XSSFDrawingWalker$7$1(final bt owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		int _text = 0;
		try {
			_text = Integer.parseInt(h("text"));
		}catch(Exception e) {
		}
		if((c_3 != null) && (c_3 instanceof XPOICoord)) {
			XPOICoord _off = (XPOICoord)c_3;
			_off.b(_text);
		}
	}
	final bt this$1;
}
