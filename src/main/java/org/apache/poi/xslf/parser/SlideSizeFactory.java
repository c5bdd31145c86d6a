package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.SlideSize;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory for a Slide Size object
 */
public final class SlideSizeFactory extends ElementFactory
{
	/**
	 * Construct a Factory for Slide Size
	 */
	public SlideSizeFactory()
	{
	}

	/**
	 * The element name is fixed, so the constructor takes no name.
	 */
	@Override
	public XPOIFullName getFullName()
	{
		return PmlElementNames.SLD_SZ;
	}

	/**
	 * Parse XML for a Slide Size object
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so each element passed in becomes a SlideSize.
		return new SlideSize(parser);
	}
}
