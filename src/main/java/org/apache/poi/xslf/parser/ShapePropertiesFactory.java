package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ShapeProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for ShapeProperties object
 */
public final class ShapePropertiesFactory extends NamedElementFactory
{
	/**
	 * Construct a Factory for a Shape Properties object
	 */
	public ShapePropertiesFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for ShapeProperties
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so every element routed here becomes ShapeProperties, whatever
		// name the constructor was given.
		return new ShapeProperties(parser);
	}
}
