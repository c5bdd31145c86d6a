/*
 * Area chart that reads stacking from the inherited grouping text: J() is true for stacked or
 * percentStacked, K() only for percentStacked, and a null or any other grouping makes both false.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

public class XSSFAreaChart extends XPOIChart implements org.apache.poi.ssf.a.a {
    public XSSFAreaChart(XPOIChart cloneobj, org.apache.poi.ssf.o mychart) {
        super(cloneobj, mychart);
    }

    @Override
    public final boolean J() {
        return this.grouping != null && ("stacked".equals(this.grouping) || "percentStacked".equals(this.grouping));
    }

    @Override
    public final boolean K() {
        return this.grouping != null && "percentStacked".equals(this.grouping);
    }
}
