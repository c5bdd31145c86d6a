package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Names used in XLFS for charts.
 */
public final class ChartNames {
    /**
     * The chart element is in the DrawingML chart namespace, not the main one.
     */
    public final static XPOIFullName chart  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
}
