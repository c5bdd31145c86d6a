package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.ssf.model.ExtendedSheetModel;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

public class XSSFColumnChart extends XPOIChart implements ExtendedSheetModel
{
  public XSSFColumnChart(XPOIChart clonefrom, XPOISheet myparent)
  {
    super(clonefrom, myparent);
  }
  
  @Override
  public final short getOverlap()
  {
    // A stacked 3D column chart always reports overlap 100, whatever overlap holds.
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
