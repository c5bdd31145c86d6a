/*
 * Bubble chart that passes both constructor arguments to XPOIChart and adds no behaviour of its
 * own.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

public class XSSFBubbleChart extends XPOIChart implements org.apache.poi.ssf.a.f
{
  public XSSFBubbleChart(XPOIChart sheet, org.apache.poi.ssf.o parent) {
    super(sheet, parent);
  }

}
