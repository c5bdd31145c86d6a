package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.ssf.model.SheetFormatModel;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

public class XSSFBarChart extends XPOIChart implements SheetFormatModel
{
  public XSSFBarChart(XPOIChart cloner, XPOISheet chartSheet) {
    super(cloner, chartSheet);
  }
  
  @Override
  public final short getOverlap()
  {
    // A stacked 3D bar chart always reports overlap 100, whatever overlap holds.
    return is3D() && isStacked() ? (short)100 : (short)overlap;
  }
  
  @Override
  public final short getGapWidth()
  {
    return (short)gapWidth;
  }
  
  @Override
  public final boolean isStacked()
  {
    // percentStacked counts as stacked, so isPercentStacked true implies isStacked true.
    return (grouping != null) && (("stacked".equals(grouping)) || ("percentStacked".equals(grouping)));
  }
  
  @Override
  public final boolean isPercentStacked()
  {
    return (grouping != null) && ("percentStacked".equals(grouping));
  }
}
