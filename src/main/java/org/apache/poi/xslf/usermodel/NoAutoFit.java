/*
 * An element with no attributes and no children: storeChild and storeAttribute ignore all input,
 * and getAttributes and getChildObjects return null. It is built from a parser or empty under the
 * noAutofit element name.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class NoAutoFit extends XSLFFullRoundtripContainer
{
	public NoAutoFit(final XmlPullParser xpp)
	{
		super(xpp);
	}

	public NoAutoFit()
	{
		super(DrawingMlNames.noAutofitName);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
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
		return null;
	}
}
