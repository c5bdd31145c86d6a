package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.VmlFill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.xmlpull.v1.XmlPullParser;

/**
 * A VML shape of a legacy drawing part (v:shape): its id, its shape id (o:spid), its CSS style
 * with the position and visibility, its picture (v:imagedata) and its fill. Everything else is
 * kept to be written back.
 */
public class VmlShape extends XSLFFullRoundtripContainer
{
  private final Hashtable<String, String> otherAttributes = new Hashtable<String, String>();
  private final ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
  private String id;
  private String spid;
  private String style;
  private VmlImageData imageData;
  private VmlFill fill;

  public VmlShape(XmlPullParser xpp)
  {
    super(xpp);
  }

  @Override
  protected final void storeAttribute(String attrName, String attrValue, String namespace)
  {
    if (attrName.equals("id"))
    {
      id = attrValue;
    }
    else if (attrName.equals("spid"))
    {
      spid = attrValue;
    }
    else if (attrName.equals("style"))
    {
      style = attrValue;
    }
    else
    {
      otherAttributes.put(SlideMarshaller.prefixOf(namespace) + attrName, attrValue);
    }
  }

  @Override
  protected final void storeChild(XPOIStubObject child)
  {
    if (child instanceof VmlImageData)
    {
      imageData = (VmlImageData) child;
    }
    else if (child instanceof VmlFill)
    {
      fill = (VmlFill) child;
    }
    children.add(child);
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String, String> att = new Hashtable<String, String>(otherAttributes);
    if (id != null)
    {
      att.put("id", id);
    }
    if (spid != null)
    {
      att.put("o:spid", spid);
    }
    if (style != null)
    {
      att.put("style", style);
    }
    return att;
  }

  @Override
  public final List<XPOIStubObject> getChildObjects()
  {
    return new ArrayList<XPOIStubObject>(children);
  }

  public final String getId()
  {
    return id;
  }

  public final String getSpid()
  {
    return spid;
  }

  // the picture of the shape, null when it has none
  public final VmlImageData getRelationship()
  {
    return imageData;
  }

  // hides the shape through its style
  public final void hide()
  {
    style = setStyleValue(style, "visibility", "hidden");
  }

  public final boolean isHidden()
  {
    return "hidden".equals(styleValue("visibility"));
  }

  // places the shape at bounds given in EMU; the style takes them in points (12700 EMU each)
  public final void setBounds(android.graphics.RectF bounds)
  {
    style = setStyleValue(style, "left", points(bounds.left));
    style = setStyleValue(style, "top", points(bounds.top));
    style = setStyleValue(style, "width", points(bounds.width()));
    style = setStyleValue(style, "height", points(bounds.height()));
  }

  private static String points(float emu)
  {
    return Math.round(emu / 12700f) + "pt";
  }

  // left and top of the shape as its style gives them, whole numbers of the style's unit
  public final Integer getLeft()
  {
    return styleNumber("left");
  }

  public final Integer getTop()
  {
    return styleNumber("top");
  }

  // opacity of the fill from 0 to 1; VML writes fractions either plain or in 65536ths ("32768f")
  public final Float getOpacity()
  {
    final String value = fill != null ? fill.getOpacity() : null;
    if (value == null)
    {
      return null;
    }
    return value.endsWith("f") ? Float.parseFloat(value.substring(0, value.length() - 1)) / 65536f
            : Float.parseFloat(value);
  }

  private String styleValue(String name)
  {
    if (style != null)
    {
      for (String entry : style.split(";"))
      {
        final int colon = entry.indexOf(':');
        if (colon > 0 && entry.substring(0, colon).trim().equals(name))
        {
          return entry.substring(colon + 1).trim();
        }
      }
    }
    return null;
  }

  private Integer styleNumber(String name)
  {
    final String value = styleValue(name);
    if (value == null)
    {
      return null;
    }
    int end = 0;
    while (end < value.length() && (Character.isDigit(value.charAt(end)) || value.charAt(end) == '.'
            || value.charAt(end) == '-'))
    {
      end++;
    }
    return end == 0 ? null : Integer.valueOf(Math.round(Float.parseFloat(value.substring(0, end))));
  }

  private static String setStyleValue(String style, String name, String value)
  {
    final StringBuilder result = new StringBuilder();
    boolean found = false;
    if (style != null)
    {
      for (String entry : style.split(";"))
      {
        if (entry.trim().length() == 0)
        {
          continue;
        }
        final int colon = entry.indexOf(':');
        if (colon > 0 && entry.substring(0, colon).trim().equals(name))
        {
          entry = name + ":" + value;
          found = true;
        }
        if (result.length() > 0)
        {
          result.append(';');
        }
        result.append(entry);
      }
    }
    if (!found)
    {
      if (result.length() > 0)
      {
        result.append(';');
      }
      result.append(name).append(':').append(value);
    }
    return result.toString();
  }
}
