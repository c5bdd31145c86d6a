/*
 * Bar-of-pie chart that inherits all behaviour from XSSFPieOfPieChart and adds only the interface
 * it implements.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

public class XSSFBarOfPieChart extends XSSFPieOfPieChart implements org.apache.poi.ssf.a.e
{
  public XSSFBarOfPieChart(XPOIChart cloneobj, org.apache.poi.ssf.o mychart) {
    super(cloneobj, mychart);
  }
}
