package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.Presentation;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory for the Presentation object.
 */
public final class PresentationFactory extends ElementFactory
{
	/**
	 * Constructor a Factory for a Presentation Object
	 */
	public PresentationFactory()
	{
	}

	/**
	 * Name of the Presentation element
	 */
	@Override
	public XPOIFullName getFullName()
	{
		// The element name is fixed, so the factory takes no name in its constructor.
		return PmlElementNames.PRESENTATION;
	}

	/**
	 * Parse XML for a Presentation object
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so each element passed here becomes a Presentation.
		return new Presentation(parser);
	}
}
