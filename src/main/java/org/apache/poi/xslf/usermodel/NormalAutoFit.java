/*
 * Keeps the fontScale and lnSpcReduction attributes as integers, exposes them through getters and
 * writes back those that were read. It has no children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class NormalAutoFit extends XSLFFullRoundtripContainer
{
	// attributes
	private Integer fontScale;
	private Integer lnSpcReduction;

	public NormalAutoFit(final XmlPullParser xpp)
	{
		super(xpp);
	}

	public NormalAutoFit()
	{
		super(DrawingMlNames.normAutofitName);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		// Both values go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException; a missing attribute leaves its field null.
		if(name.equals("lnSpcReduction"))
		{
			this.lnSpcReduction = Integer.parseInt(value);
		}
		else if(name.equals("fontScale"))
		{
			this.fontScale = Integer.parseInt(value);
		}
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		// fontScale is written before lnSpcReduction, and each only when it was read.
		Hashtable<String, String> r = new Hashtable<String, String>();
		if(fontScale != null)
		{
			r.put("fontScale", fontScale.toString());
		}
		if(lnSpcReduction != null)
		{
			r.put("lnSpcReduction", lnSpcReduction.toString());
		}
		return r;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		return null;
	}

	/**
	 * Returns null when the attribute was absent.
	 */
	public Integer getFontScale()
	{
		return fontScale;
	}

	public Integer getLnSpcReduction()
	{
		return lnSpcReduction;
	}
}
