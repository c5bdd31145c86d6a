/*
 * Holds an axis value range: minimum, maximum, and major and minor increments, each set by its own
 * setter while parsing and read through the getters; every value is 0.0 until its setter runs.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIValueRange extends XPOIStubObject implements org.apache.poi.ssf.a.w
{
  private double maxAxisValue;
  private double minAxisValue;
  private double majorIncrement;
  private double minorIncrement;
  
  @Override
  public final double getMinimum()
  {
    return minAxisValue;
  }
  
  @Override
  public final double getMaximum()
  {
    return maxAxisValue;
  }
  
  @Override
  public final double getMajorUnit()
  {
    return majorIncrement;
  }
  
  public final void setMaxAxisValue(double value)
  {
    maxAxisValue = value;
  }
  
  public final void setMinAxisValue(double value)
  {
    minAxisValue = value;
  }
  
  public final void setMajorIncrement(double value)
  {
    majorIncrement = value;
  }
  
  public final void setMinorIncrement(double value)
  {
    minorIncrement = value;
  }
}
