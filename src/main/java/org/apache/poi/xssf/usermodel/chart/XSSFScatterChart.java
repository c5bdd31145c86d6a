package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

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
    public XSSFScatterChart(XPOIChart chart, XPOISheet chartSheet) {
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
