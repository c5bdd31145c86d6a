package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Doughnut Chart within XSSF
 * 
 */
public class XSSFDoughnutChart extends XSSFPieChart implements org.apache.poi.ssf.a.j {
    
    /**
     * Creates new XSSFDoughnutChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFDoughnutChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        super(chart, chartSheet);
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int L() {
        // The inherited centerHoleSize field is returned unchanged as the extended width, with no
        // scaling or range check.
        return centerHoleSize;
    }
    
}
