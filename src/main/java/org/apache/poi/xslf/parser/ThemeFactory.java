/*
 * Reports the theme element name through getFullName and builds a Theme from the parser for every
 * element it is given, with no check of the element's name.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.Theme;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory for a Theme Parser
 */
public final class ThemeFactory extends ElementFactory
{
	public ThemeFactory()
	{
	}

	@Override
	public XPOIFullName getFullName()
	{
		// Returns the shared DrawingMlNames constant rather than building a new name on each call.
		return DrawingMlNames.themeName;
	}

	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		return new Theme(parser);
	}
}
