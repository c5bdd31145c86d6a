/*
 * Fill container for the underline fill element, built from a parser or with the underline-fill
 * element name.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class UnderlineFill extends FillContainer
{
  public UnderlineFill()
  {
    super(DrawingMlNames.uFillName);
  }

  public UnderlineFill(XmlPullParser xpp)
  {
    super(xpp);
  }

}
