/*
 * Applies the value h gives for "text" to an XPOIChartTitle four F() steps above c_3. When that
 * title's own F() is an XPOIChart, the title is then passed to that chart's a.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.xmlpull.v1.XmlPullParser;

class XSSFChartWalker$68$1 extends XPOIStubObject {
	XSSFChartWalker$68$1(final ap owner, final XmlPullParser parser) {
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
				&& (c_3.F().F().F().F() != null)
				&& (c_3.F().F().F().F() instanceof XPOIChartTitle)) {
			XPOIChartTitle _title = (XPOIChartTitle)c_3.F().F().F().F();
			// Placeholder titles are cleared before the real text is appended
			if("Chart Title".equals(_title.getText()) || "Axis Title".equals(_title.getText())) {
				_title.a("");
			}
			_title.b(_text);
			if((_title.F() != null) && (_title.F() instanceof XPOIChart)) {
				XPOIChart _chart = (XPOIChart)_title.F();
				_chart.a(_title);
			}
		}
		
	}
	final ap this$1;
}
