/*
 * Reports a series' fill colour as an RGB int triple. A colour that is set and is not a scheme
 * colour is converted through toColor(); a scheme colour, or no colour, returns the shared
 * DEFAULT_COLOR. DEFAULT_COLOR is static and returned as the array itself, so resetDefaultColor
 * affects every instance.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorSchemeColor;
import org.apache.poi.xssf.usermodel.XPOISchemeColor;
import org.xmlpull.v1.XmlPullParser;

public class XPOISpPr extends XPOIStubObject implements org.apache.poi.ssf.a.b
{
  private static int[] DEFAULT_COLOR = new int[]{255, 255, 255};
  
  private XPOIColorSchemeColor bgColor;
  
  public XPOISpPr(XmlPullParser parser)
  {
    super(parser);
  }
  
  private XPOISpPr() {}
  
  @Override
  public final int[] b()
  {
    return e();
  }
  
  @Override
  public final int[] e()
  {
    if (this.bgColor != null)
    {
      int[] rgb = new int[3];
      if (this.bgColor instanceof XPOISchemeColor)
      {
        return DEFAULT_COLOR;
      }
      
      // Copies only the first three components of the short array into a new int array.
      short[] colors = this.bgColor.toColor().b();
      for (int i = 0; i < 3; i++)
      {
        rgb[i] = colors[i];
      }
      
      return rgb;
    }
    return DEFAULT_COLOR;
  }
  
  @Override
  public final boolean a()
  {
    return bgColor == null;
  }
  
  public final void setBgColor(XPOIColorSchemeColor color)
  {
    bgColor = color;
  }
  
  public static void resetDefaultColor(int[] color)
  {
    DEFAULT_COLOR = color;
  }
}
