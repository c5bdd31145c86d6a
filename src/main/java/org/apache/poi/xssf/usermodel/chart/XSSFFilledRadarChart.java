package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Filled Radar Chart within XSSF
 * 
 */
public class XSSFFilledRadarChart extends XPOIChart implements org.apache.poi.ssf.a.k {
    
    /**
     * Creates new XSSFFilledRadarChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFFilledRadarChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        // XPOIChart supplies all state and behaviour; this class only fixes the chart class and
        // adds the SheetModelExtended interface.
        super(chart, chartSheet);
    }
    
}
