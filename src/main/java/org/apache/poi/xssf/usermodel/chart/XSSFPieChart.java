package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Pie Chart within XSSF
 * 
 */
public class XSSFPieChart extends XPOIChart implements org.apache.poi.ssf.a.q {
    
    /**
     * Creates new XSSFPieChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFPieChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        super(chart, chartSheet);
    }
    
    
    /** {@inheritDoc}*/
    @Override
    public final short J() {
        // The inherited angle field is returned as the print scale without conversion.
        return angle;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int K() {
        // The explode value is returned as the paper size, for example 25 when ChartFactory built
        // this chart with setExplode(25).
        return explode;
    }
    
}
