package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Radar Chart within XSSF
 * 
 */
public class XSSFRadarChart extends XPOIChart {
    
    /**
     * Creates new XSSFRadarChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFRadarChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        // This class adds nothing beyond the constructor; XPOIChart supplies everything exposed
        // through SheetModel.
        super(chart, chartSheet);
    }
    
}
