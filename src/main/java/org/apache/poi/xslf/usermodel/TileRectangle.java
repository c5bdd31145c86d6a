/*
 * Rectangle region element, created either from a parser or with the tile rectangle element name.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class TileRectangle extends RectangleRegion
{
  public TileRectangle()
  {
    super(DrawingMlNames.tileRectName);
  }

  public TileRectangle(XmlPullParser xpp)
  {
    super(xpp);
  }
  
}
