package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.usermodel.ListStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Style object
 */
public final class StyleFactory extends NamedElementFactory
{
	/**
	 * Construct a Style Parser
	 */
	public StyleFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for a Style Factory
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// style builds the model Style, while lstStyle builds a ListStyle from the user model.
		if (parser.getName().equals("style"))
		{
			return new Style(parser);
		}
		else if (parser.getName().equals("lstStyle"))
		{
			return new ListStyle(parser);
		}
		// Any other element name yields null.
		return null;
	}
}
