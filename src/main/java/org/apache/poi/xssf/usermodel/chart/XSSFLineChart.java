package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Line Chart within XSSF
 * 
 */
public class XSSFLineChart extends XPOIChart implements org.apache.poi.ssf.a.n {
    
    /**
     * Creates new XSSFLineChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFLineChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        super(chart, chartSheet);
    }
    
    /** {@inheritDoc} */
    @Override
    public final boolean J() {
        // A null grouping counts as not collapsed, so a chart with no grouping never reports
        // stacking.
        if (grouping != null) {
            return ("stacked".equals(grouping) 
                        || "percentStacked".equals(grouping)); 
        }
        
        return false;
        
    }
    
    /** {@inheritDoc} */
    @Override
    public final boolean K() {
        // Only "percentStacked" returns true here, while isCollapsed also accepts "stacked".
        if (grouping != null) {
            return "percentStacked".equals(grouping); 
        }
        
        return false;
    }
    
}
