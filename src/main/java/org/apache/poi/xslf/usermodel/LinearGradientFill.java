/*
 * Keeps a linear gradient's ang and scaled attributes, writes back those that were read or set,
 * and exposes the angle; it has no children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class LinearGradientFill extends XSLFFullRoundtripContainer
{
	// attributes
	private Integer ang;
	private Boolean scaled;

	public LinearGradientFill()
	{
		super(DrawingMlNames.linName);
	}

	public LinearGradientFill(XmlPullParser xpp)
	{
		super(xpp);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		if(name.equals("ang"))
		{
			// Integer.parseInt throws NumberFormatException for a non-numeric or out-of-range
			// value, so a bad ang attribute fails here.
			this.ang = Integer.parseInt(value);
		}
		else if(name.equals("scaled"))
		{
			// scaled is true only for "true" or "1", and it is written back as "true" or "false".
			this.scaled = value.equals("true") || value.equals("1");
		}
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> r = new Hashtable<String, String>();
		// Attributes that were never read or set stay null and are left out of the result.
		if(ang != null)
		{
			r.put("ang", ang.toString());
		}
		if(scaled != null)
		{
			r.put("scaled", scaled.toString());
		}
		return r;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		return null;
	}

	public Integer getAng()
	{
		return ang;
	}

	/**
	 * Setting null drops ang from the attributes that are written.
	 */
	public void setAng(Integer ang)
	{
		this.ang = ang;
	}
}
