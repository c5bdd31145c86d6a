/*
 * Keeps every child of a media element in read order so it can be written back unchanged, along
 * with the element's embed and link attributes.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Media extends XSLFFullRoundtripContainer
{
	// TODO figure out where all this lives!!!
	private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();
	private String embed;
	private String link;

	public Media()
	{
		super(org.apache.poi.xslf.drawingml.Ppt2010ElementNames.MEDIA);
	}

	public Media(XmlPullParser xpp)
	{
		super(xpp);
	}

	/**
	 * Every child is kept as it is; the list is created again if it is null, so adding cannot
	 * fail.
	 */
	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
		if(roundtrip == null)
		{
			roundtrip = new ArrayList<XPOIStubObject>();
		}
		roundtrip.add(child);
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		// Attributes are matched by local name, and getAttributes writes both with the r: prefix.
		if(name.equals("embed"))
		{
			embed = value;
		}
		else if(name.equals("link"))
		{
			link = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> r = new Hashtable<String, String>();
		if(embed != null)
		{
			r.put("r:embed", embed);
		}
		if(link != null)
		{
			r.put("r:link", link);
		}
		return r;
	}

	/**
	 * Returns a new list on each call; the child objects themselves are shared.
	 */
	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		list.addAll(roundtrip);

		return list;
	}

	/**
	 * Resets the superclass state before dropping the stored children.
	 */
	@Override
	protected void clearStore()
	{
		super.reset();
		roundtrip = new ArrayList<XPOIStubObject>();
	}
}
