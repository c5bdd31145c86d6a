/*
 * After the inherited onChildrenRead runs, hands the value h gives for "text" to e on the
 * XPOISeries two F() steps above c_3. If any link is null or of another type, nothing happens.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

class XSSFChartWalker$12$1 extends XPOIStubObject {
	XSSFChartWalker$12$1(final g owner, final XmlPullParser parser) {
		super(parser);
		this$1 = owner;
	}

	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
		
		String _text = h("text");
		if((c_3 != null) && (c_3.F() != null)
				&& (c_3.F().F() != null)
				&& (c_3.F().F() instanceof XPOISeries)) {
			XPOISeries _series = (XPOISeries)c_3.F().F();
			_series.e(_text);
		}
	}
	final g this$1;
}
