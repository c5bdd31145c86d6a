/*
 * The objects for colors, fills, lines and fonts are collected once, when parsing ends. Scheme
 * colors are then looked up by id, lines by a zero-based index, fills by a one-based index that
 * also encodes which list to use, and the major or minor Latin typeface by a "minor"/"major" name
 * or a font reference string.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMLNames;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.SchemeColorEntry;
import org.apache.poi.xslf.model.SlideContainer;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Theme part. t_() gathers the scheme colors, fill, background-fill and line style lists,
 * and the major and minor Latin typefaces from the parsed children.
 */
public class Theme extends XSLFRootObject
        implements SlideContainer
{

  private String name;
  /**
   * Kept in read order; getSchemeColorIndex returns the first entry whose id matches.
   */
  private final List<SchemeColorEntry> colorScheme = new ArrayList<SchemeColorEntry>();
  private final List<Fill> fillStyles = new ArrayList<Fill>();
  private final List<Fill> backgroundFillStyles = new ArrayList<Fill>();
  private final List<Line> lines = new ArrayList<Line>();
  /**
   * Stays "" until a font scheme with a Latin child is read, so getLatinFont can return "" for a
   * theme with no such font.
   */
  private String majorLatin = "";
  private String minorLatin = "";

  public Theme(final XmlPullParser xpp)
  {
    super(xpp);
  }

  @Override
  public final void onChildrenRead()
  {
    if (attributes != null)
    {
      for (Attribute attr : attributes)
      {
        storeAttribute(attr.name, attr.value, attr.namespace);
      }

      // The buffered attributes are cleared and dropped after they are replayed, so a repeat call
      // does not apply them again.
      attributes.clear();
      attributes = null;
    }

    if (objects != null)
    {
      for (XPOIStubObject child : objects)
      {
        if (child instanceof SchemeColorEntry)
        {
          SchemeColorEntry entry = (SchemeColorEntry) child;

          colorScheme.add(entry);
        }

        if ((DrawingMLNames.fontScheme.equals(child.getFullName())) && (child.getChildObjects() != null))
        {
          for (XPOIStubObject ch : child.getChildObjects())
          {
            if (DrawingMLNames.majorFont.equals(ch.getFullName()))
            {
              if (ch.getChildObjects() != null)
              {
                for (XPOIStubObject id : ch.getChildObjects())
                {
                  if (id instanceof Latin)
                  {
                    Latin latin = (Latin) id;

                    // If a major font holds several Latin children, the last one read sets the
                    // typeface.
                    majorLatin = latin.getTypeface();
                  }
                }
              }
            }
            else
            {
              // In the font scheme, only major and minor font children are read; any other child
              // is skipped.
              if ((DrawingMLNames.minorFont.equals(ch.getFullName())) && (ch.getChildObjects() != null))
              {
                for (XPOIStubObject id : ch.getChildObjects())
                {
                  if (id instanceof Latin)
                  {
                    Latin latin = (Latin) id;

                    minorLatin = latin.getTypeface();
                  }
                }
              }
            }
          }
        }

        if ((DrawingMlNames.fillStyleLstName.equals(child.getFullName())) && (child.getChildObjects() != null))
        {
          for (XPOIStubObject id : child.getChildObjects())
          {
            if (id instanceof Fill)
            {
              Fill fill = (Fill) id;

              fillStyles.add(fill);
            }
          }
        }

        if ((DrawingMlNames.bgFillStyleLstName.equals(child.getFullName())) && (child.getChildObjects() != null))
        {
          for (XPOIStubObject id : child.getChildObjects())
          {
            if (id instanceof Fill)
            {
              Fill fill = (Fill) id;

              backgroundFillStyles.add(fill);
            }
          }
        }

        if ((DrawingMlNames.lnStyleLstName.equals(child.getFullName())) && (child.getChildObjects() != null))
        {
          for (XPOIStubObject id : child.getChildObjects())
          {
            if (id instanceof Line)
            {
              Line line = (Line) id;

              lines.add(line);
            }
          }
        }
      }
    }
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String, String> map = new Hashtable<String, String>();

    if (name != null)
    {
      map.put("name", name);
    }

    return map;
  }

  @Override
  protected final void storeAttribute(final String attrName, final String attrValue, final String uri)
  {
    if (attrName.equals("name"))
    {
      name = attrValue;
    }
  }

  @Override
  public final int getSchemeColorIndex(final String colorId)
  {
    for (SchemeColorEntry entry : colorScheme)
    {
      if (entry.getColorId().equals(colorId))
      {
        return entry.getValue();
      }
    }

    throw new NoSuchElementException();
  }

  public final Line getLine(final int idx)
  {
    // Zero-based, unlike getFillStyle. An index out of range throws from List.get.
    return lines.get(idx);
  }

  /**
   * idx is one-based, and values of 1000 and up pick background styles after subtracting 1000. For
   * example, 2 gives fillStyles.get(1) and 1002 gives backgroundFillStyles.get(1). 0, 1000 and
   * negative values return null, and an index past the list's end throws from List.get.
   */
  public final Fill getFillStyle(final int idx)
  {
    if (idx < 1000)
    {
      if (idx > 0)
      {
        return fillStyles.get(idx - 1);
      }
    }
    else
    {
      final int index = idx - 1000;

      if (index > 0)
      {
        return backgroundFillStyles.get(index - 1);
      }
    }

    return null;
  }

  public final List<Fill> getBackgroundFillStyles()
  {
    return backgroundFillStyles;
  }

  public final List<Fill> getFillStyles()
  {
    return fillStyles;
  }

  public final String getLatinFont(final String font)
  {
    // Minor is tested first. "minor", or any string containing "+mn-lt", gives the minor typeface;
    // "major" or "+mj-lt" gives the major one; null or anything else gives null.
    if (("minor".equals(font)) || ((font != null) && (font.indexOf("+mn-lt") != -1)))
    {
      return minorLatin;
    }
    else if (("major".equals(font)) || ((font != null) && (font.indexOf("+mj-lt") != -1)))
    {
      return majorLatin;
    }
    else
    {
      return null;
    }
  }

  public final HashSet<String> getFontNames()
  {
    // As a set, identical major and minor typefaces collapse into one entry. The set can hold ""
    // if no Latin font was read.
    HashSet<String> fonts = new HashSet<String>();

    if (minorLatin != null)
    {
      fonts.add(minorLatin);
    }

    if (majorLatin != null)
    {
      fonts.add(majorLatin);
    }

    return fonts;
  }
  
  public final String getName() {
    // Returns "" instead of null when no name attribute was read.
    return name == null ? "" : name;
  }
}
