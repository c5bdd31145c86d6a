package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * All behavior is inherited from the pie-of-pie chart. This class adds only the PageSetup type.
 */
public class XSSFBarOfPieChart extends XSSFPieOfPieChart implements org.apache.poi.ssf.a.e
{
  public XSSFBarOfPieChart(XPOIChart cloneobj, XPOISheet mychart) {
    super(cloneobj, mychart);
  }
}
