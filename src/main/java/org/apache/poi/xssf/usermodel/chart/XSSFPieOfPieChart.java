/*
 * Exposes pie-of-pie settings held in fields inherited from XPOIChart through the interface
 * getters. The split type string becomes a numeric code, and the split position is returned both
 * as a double and as a truncated int.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a Pie of Pie Chart within XSSF
 * 
 */
public class XSSFPieOfPieChart extends XPOIChart implements org.apache.poi.ssf.a.r {
    
    /**
     * Creates new XSSFPieOfPieChart
     * 
     * @param chart XChart
     * @param chartSheet Xssf chart sheet
     */
    public XSSFPieOfPieChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        super(chart, chartSheet);
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int Q() {
        return explode;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final boolean J() {
        // True only for the exact string "auto"; a null split type gives false because equals is
        // called on the literal.
        return "auto".equals(splitType);
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int K() {
        // A value of 4 stays for "auto", for null and for any unrecognised text; for example,
        // "percent" gives 2 and "pos" gives 0.
        int result = 4;
        
        if (!"auto".equals(splitType)) {
            if ("cust".equals(splitType)) {
                result = 3;
            } else if ("percent".equals(splitType)) {
                result = 2;
            } else if ("pos".equals(splitType)) {
                result = 0;
            } else if ("val".equals(splitType)) {
                result = 1;
            }
        }
        
        return result;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int M() {
        // The cast drops any fraction, so a split position of 2.7 gives 2; L returns the same
        // value.
        return (int) splitPos;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int L() {
        return (int) splitPos;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int O() {
        return secondChartSize;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int N() {
        return gapWidth;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final double P() {
        return splitPos;
    }
    
}
