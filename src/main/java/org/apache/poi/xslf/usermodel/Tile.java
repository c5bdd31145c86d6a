/*
 * Holds the attributes of a tile element: alignment and flip as strings, and the sx, sy, tx and ty
 * values as integers. Children are ignored, and null is returned for them. getAttributes rebuilds
 * the map from whichever values were set, so unset attributes are left out.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Tile extends XSLFFullRoundtripContainer
{
  private String algn;
  private String flip;
  private Integer sx;
  private Integer sy;
  private Integer tx;
  private Integer ty;

  public Tile(XmlPullParser xpp)
  {
    super(xpp);
  }

  public Tile()
  {
    super(DrawingMlNames.tileName);
  }

  @Override
  protected final void storeChild(XPOIStubObject child)
  {
  }

  @Override
  protected final void storeAttribute(String attrName, String attrValue,
          String namespace)
  {
    // Unknown attribute names are dropped. The four numeric attributes go through
    // Integer.parseInt, so a non-integer value throws NumberFormatException while parsing.
    if (attrName.equals("algn"))
    {
      algn = attrValue;
    }
    else
    {
      if (attrName.equals("flip"))
      {
        flip = attrValue;
      }
      else
      {
        if (attrName.equals("sx"))
        {
          sx = Integer.parseInt(attrValue);
        }
        else
        {
          if (attrName.equals("sy"))
          {
            sy = Integer.parseInt(attrValue);
          }
          else
          {
            if (attrName.equals("tx"))
            {
              tx = Integer.parseInt(attrValue);
            }
            else
            {
              if (attrName.equals("ty"))
              {
                ty = Integer.parseInt(attrValue);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String, String> res = new Hashtable<String, String>();

    if (algn != null)
    {
      res.put("algn", algn);
    }

    if (flip != null)
    {
      res.put("flip", flip);
    }

    // Numbers are written back with toString, so a value read as "007" is written as "7".
    if (sx != null)
    {
      res.put("sx", sx.toString());
    }

    if (sy != null)
    {
      res.put("sy", sy.toString());
    }

    if (tx != null)
    {
      res.put("tx", tx.toString());
    }

    if (ty != null)
    {
      res.put("ty", ty.toString());
    }

    return res;
  }

  @Override
  public final List<XPOIStubObject> getChildObjects()
  {
    // Returns null rather than an empty list; the element is written without children.
    return null;
  }

  public final String getAlgn()
  {
    return algn;
  }

  public final String getFlip()
  {
    return flip;
  }

  public final Integer getSx()
  {
    return sx;
  }

  public final Integer getSy()
  {
    return sy;
  }

  public final Integer getTx()
  {
    return tx;
  }

  public final Integer getTy()
  {
    return ty;
  }
}
