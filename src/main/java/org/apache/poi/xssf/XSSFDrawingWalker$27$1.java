/*
 * When c_3 is an XPOITextRun, passes it the value h gives for "text" through a. The value is read
 * only once that type check succeeds, and any other c_3 leaves nothing changed.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$27$1 extends XPOIStubObject {
	XSSFDrawingWalker$27$1(final bi owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		if((c_3 != null) && (c_3 instanceof XPOIParagraph.XPOITextRun)) {
			String _text = h("text");
			XPOIParagraph.XPOITextRun _run = (XPOIParagraph.XPOITextRun)c_3;
			_run.a(_text);
		}
	}
	final bi this$1;
}
