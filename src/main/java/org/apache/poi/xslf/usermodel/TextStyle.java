/*
 * Holds a text style made of an optional default paragraph properties block, paragraph properties
 * for each level keyed by their level, and an extension list, all taken from parsed children.
 * getChildObjects writes these back in the order default, levels, extension list. No attributes
 * are kept, and getAttributes returns null.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class TextStyle extends XSLFFullRoundtripContainer
{
  /**
   * Keyed by getParagraphLevel, so a later child with the same level replaces the earlier one.
   * HashMap iteration order is unspecified, so levels are written in map order, not sorted by
   * level.
   */
  private HashMap<Integer, LevelParagraphProperties> levelProperties = new HashMap<Integer, LevelParagraphProperties>();
  
  private ParagraphProperties defPPr;
  private ExtLst extLst;

  public TextStyle(final XmlPullParser xpp)
  {
    super(xpp);
  }

  public TextStyle(final XPOIFullName name)
  {
    super(name);
  }

  @Override
  protected final void storeChild(final XPOIStubObject child)
  {
    // Level properties are paragraph properties too; they go to the level map alone, not to defPPr.
    if (child instanceof ParagraphProperties && !(child instanceof LevelParagraphProperties))
    {
      defPPr = (ParagraphProperties) child;
    }
    else if (child instanceof ExtLst)
    {
      extLst = (ExtLst) child;
    }

    if (child instanceof LevelParagraphProperties)
    {
      final LevelParagraphProperties props = (LevelParagraphProperties) child;

      levelProperties.put(props.getParagraphLevel(), props);
    }
  }

  @Override
  protected final void storeAttribute(final String attrName, final String attrValue, final String uri)
  {
    // considered as empty stub
  }

  public final HashMap<Integer, LevelParagraphProperties> getLevels()
  {
    return levelProperties;
  }

  /**
   * Replaces the level map with the given map itself. Later parsing or output uses and changes
   * that same map.
   */
  public final void setLevelProperties(HashMap<Integer, LevelParagraphProperties> levelProperties)
  {
    this.levelProperties = levelProperties;
  }

  @Override
  protected final void clearStore()
  {
    // Only the level map is reset; defPPr and extLst keep whatever they held.
    levelProperties = new HashMap<Integer, LevelParagraphProperties>();
  }

  @Override
  public final List<XPOIStubObject> getChildObjects()
  {
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    if (defPPr != null)
    {
      children.add(defPPr);
    }

    for (Map.Entry<Integer, LevelParagraphProperties> entry : levelProperties.entrySet())
    {
      children.add(entry.getValue());
    }

    if (extLst != null)
    {
      children.add(extLst);
    }

    return children;
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    return null;
  }
}
