/*
 * Column chart that reports overlap and gap width from inherited fields, narrowed to short, and
 * stacking from the grouping text, in the same way as the bar chart.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;

public class XSSFColumnChart extends XPOIChart implements org.apache.poi.ssf.a.i
{
  public XSSFColumnChart(XPOIChart clonefrom, org.apache.poi.ssf.o myparent)
  {
    super(clonefrom, myparent);
  }
  
  @Override
  public final short L()
  {
    // A 3-D stacked column chart always reports an overlap of 100, whatever overlap holds.
    return getIs3d() && J() ? (short)100 : (short)overlap;
  }
  
  @Override
  public final short M()
  {
    return (short)gapWidth;
  }
  
  @Override
  public final boolean J()
  {
    return (grouping != null) && (("stacked".equals(grouping)) || ("percentStacked".equals(grouping)));
  }
  
  @Override
  public final boolean K()
  {
    return (grouping != null) && ("percentStacked".equals(grouping));
  }
}
