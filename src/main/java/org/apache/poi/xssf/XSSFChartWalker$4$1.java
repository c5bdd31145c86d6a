/*
 * Passes the value h gives for "text", with false as the second argument, to a on the XPOISeries
 * three F() steps above c_3. A null link or an ancestor that is not a series means nothing is set.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

class XSSFChartWalker$4$1 extends XPOIStubObject {
	XSSFChartWalker$4$1(final K owner, final XmlPullParser parser) {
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
			_series.a(_text, false);
		}
	}
	final K this$1;
}
