/*
 * Sorts a list style's children into one default paragraph property set, any number of per-level
 * sets and an optional ExtLst. getChildObjects lists them as the default first, then the levels in
 * read order, then ExtLst. getLevelProperties finds the set for a given level.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class ListStyle extends XSLFFullRoundtripContainer
{
	// children
	private ParagraphProperties defPPr;
	private ArrayList<LevelParagraphProperties> lvlParProps = new ArrayList<LevelParagraphProperties>();
	private ExtLst extLst;

	public ListStyle()
	{
		super(DrawingMlNames.lstStyleName);
	}

	public ListStyle(XmlPullParser xpp)
	{
		super(xpp);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
		if(child.getElementName().equals(DrawingMlNames.defPPrName))
		{
			defPPr = (ParagraphProperties)child;
		}
		else if(child instanceof LevelParagraphProperties)
		{
			lvlParProps.add((LevelParagraphProperties)child);
		}
		else if(child instanceof ExtLst)
		{
			extLst = (ExtLst)child;
		}
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		return null;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if(defPPr != null)
		{
			list.add(defPPr);
		}
		list.addAll(lvlParProps);
		if(extLst != null)
		{
			list.add(extLst);
		}
		return list;
	}

	/**
	 * Only the level list is reset; defPPr and extLst keep their values.
	 */
	@Override
	protected void clearStore()
	{
		lvlParProps = new ArrayList<LevelParagraphProperties>();
	}

	/**
	 * Scans in read order and returns the first set whose level matches, or null when none does,
	 * for example when no level children were read.
	 */
	public LevelParagraphProperties getLevelProperties(final int level)
	{
		for(LevelParagraphProperties lvl : lvlParProps)
		{
			if(lvl.getParagraphLevel() == level)
			{
				return lvl;
			}
		}
		return null;
	}
}
