/*
 * Keeps the header/footer flags dt, sldNum, hdr and ftr, read from attributes, plus an optional
 * ExtLst child, and writes them back. Each flag stays null until its attribute is read, so only
 * attributes that were present are written again.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class HeaderFooterInfo extends XSLFFullRoundtripContainer
{
	// attributes
	private Boolean dt;
	private Boolean sldNum;
	private Boolean hdr;
	private Boolean ftr;

	// children
	private ExtLst extLst;

	public HeaderFooterInfo()
	{
		super(PmlElementNames.HF);
	}

	public HeaderFooterInfo(XmlPullParser xpp)
	{
		super(xpp);
	}

	/**
	 * Only an ExtLst child is kept; this class stores no other child.
	 */
	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
		if(child instanceof ExtLst)
		{
			extLst = (ExtLst)child;
		}
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		// A flag is true only for "1" or "true"; any other value, such as "0", sets it to false
		// rather than leaving it null.
		if("dt".equals(name))
		{
			dt = "1".equals(value) || "true".equals(value);
		}
		else if("ftr".equals(name))
		{
			ftr = "1".equals(value) || "true".equals(value);
		}
		else if("hdr".equals(name))
		{
			hdr = "1".equals(value) || "true".equals(value);
		}
		else if("sldNum".equals(name))
		{
			sldNum = "1".equals(value) || "true".equals(value);
		}
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		// Flags are written with Boolean.toString, so an input of "1" comes back as "true".
		Hashtable<String, String> r = new Hashtable<String, String>();
		if(dt != null)
		{
			r.put("dt", dt.toString());
		}
		if(ftr != null)
		{
			r.put("ftr", ftr.toString());
		}
		if(hdr != null)
		{
			r.put("hdr", hdr.toString());
		}
		if(sldNum != null)
		{
			r.put("sldNum", sldNum.toString());
		}
		return r;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if(extLst != null)
		{
			list.add(extLst);
		}
		return list;
	}
}
