/*
 * Keeps a mouse-over hyperlink's optional sound and optional extension list and writes them back.
 * It reads no attributes of its own.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public class MouseOverHyperlink extends XSLFFullRoundtripContainer
{
	// children
	private HyperlinkSound snd;
	private XSLFRoundtripObject extLst;

	public MouseOverHyperlink()
	{
		super(DrawingMlNames.hlinkMouseOverName);
	}

	public MouseOverHyperlink(XmlPullParser xpp)
	{
		super(xpp);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
		if(child instanceof HyperlinkSound)
		{
			snd = (HyperlinkSound)child;
		}
		else if(child.getElementName().equals(DrawingMlNames.extLstName))
		{
			extLst = (XSLFRoundtripObject)child;
		}
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		// No attributes are read, so this returns null.
		return null;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		// The sound is listed before the extension list.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if(snd != null)
		{
			list.add(snd);
		}
		if(extLst != null)
		{
			list.add(extLst);
		}
		return list;
	}
}
