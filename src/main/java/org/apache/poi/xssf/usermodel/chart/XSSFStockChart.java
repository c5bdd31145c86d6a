package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a XSSFStockChart Chart within XSSF
 * 
 */
public class XSSFStockChart extends XPOIChart {

	/**
	 * Creates new XSSFStockChart
	 * 
	 * @param chart
	 *            XChart
	 * @param chartSheet
	 *            Xssf chart sheet
	 */
	public XSSFStockChart(XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
		// This class adds nothing to XPOIChart; ChartFactory gives type 71 this class of its own.
		super(chart, chartSheet);
	}

}
