/*
 * Builds an XPOIColor from the value h gives for "val", with "FF" in front, and passes it to a on
 * XPOITextRunProperties. The target is either c_3 itself or c_3's F().
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.xmlpull.v1.XmlPullParser;

class XSSFDrawingWalker$26$1 extends XPOIStubObject {
	XSSFDrawingWalker$26$1(final bh owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		if((c_3 != null) && (c_3 instanceof XPOIParagraph.XPOITextRun.XPOITextRunProperties)) {
			XPOIParagraph.XPOITextRun.XPOITextRunProperties _prop = (XPOIParagraph.XPOITextRun.XPOITextRunProperties)c_3;
			String _hex = h("val");
			// For a val of "1F497D" the string passed is "FF1F497D". The next check is
			// independent, so if both c_3 and its F() are properties objects, each receives its
			// own color.
			_prop.a(new XPOIColor("FF" + _hex));
		}
		if((c_3 != null) && (c_3.F() != null)
				&& (c_3.F() instanceof XPOIParagraph.XPOITextRun.XPOITextRunProperties)) {
			XPOIParagraph.XPOITextRun.XPOITextRunProperties _prop = (XPOIParagraph.XPOITextRun.XPOITextRunProperties)c_3.F();
			String _hex = h("val");
			_prop.a(new XPOIColor("FF" + _hex));
		}
	}
	final bh this$1;
}
