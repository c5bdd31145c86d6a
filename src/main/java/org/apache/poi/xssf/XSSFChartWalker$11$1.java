/*
 * Takes the value h gives for "text", after the inherited onChildrenRead has run, and passes it to
 * b on an XPOISeries found a fixed number of F() steps above c_3. The key passed with it is either
 * "0" or c_3's "idx" value.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

class XSSFChartWalker$11$1 extends XPOIStubObject {
	XSSFChartWalker$11$1(final f owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		String _text = h("text");
		if((c_3 != null) && (c_3.F() != null) 
				&& (c_3.F().F() != null)
				&& (c_3.F().F().F() != null)
				&& (c_3.F().F().F() instanceof XPOISeries)) {
			XPOISeries _series = (XPOISeries)c_3.F().F().F();
			_series.b("0", _text);
		}
		if((c_3 != null) && (c_3.F() != null) 
				&& (c_3.F().F() != null)
				&& (c_3.F().F().F() != null)
				&& (c_3.F().F().F() instanceof XPOISeries)) {
			XPOISeries _series = (XPOISeries)c_3.F().F().F();
			_series.b("0", _text);
		}
		// This check climbs one F() step further than the two above and uses the "idx" value
		// rather than "0" as the key. The checks are independent, so several can fire for one
		// element.
		if((c_3 != null) && (c_3.F() != null) 
				&& (c_3.F().F() != null)
				&& (c_3.F().F().F() != null)
				&& (c_3.F().F().F().F() != null)
				&& (c_3.F().F().F().F() instanceof XPOISeries)) {
			String _idx = c_3.h("idx");
			XPOISeries _series = (XPOISeries)c_3.F().F().F().F();
			_series.b(_idx, _text);
		}
		if((c_3 != null) && (c_3.F() != null) 
				&& (c_3.F() instanceof XPOISeries)) {
			XPOISeries _series = (XPOISeries)c_3.F();
			_series.b("0", _text);
		}
	}
	final f this$1;
}
