package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Scatter Chart within XSSF
 * 
 */
public class XSSFScatterChart extends XPOIChart implements org.apache.poi.ssf.a.t {
    
    /**
     * Creates new XSSFScatterChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFScatterChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        super(chart, chartSheet);
    }
    
    
    /** {@inheritDoc}*/
    @Override
    public final boolean J() {
        // Only "smooth" and "smoothMarker" return true; a null or any other scatter style returns
        // false.
        if (scatterStyle != null) {
            return ("smooth".equals(scatterStyle) 
                        || "smoothMarker".equals(scatterStyle)); 
        }
        
        return false;
    }
    
    
}
