package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.TextBody;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for TextBody object
 */
public final class TextBodyFactory extends NamedElementFactory
{
	/**
	 * Construct a Parsing Factory for TextBody object
	 */
	public TextBodyFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for TextBody
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so every element routed here becomes a TextBody.
		return new TextBody(parser);
	}
}
