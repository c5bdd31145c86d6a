package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ViewProps;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory for view properties.
 */
public final class ViewPropsFactory extends ElementFactory
{
	/**
	 * Construct a ViewProps Parser
	 */
	public ViewPropsFactory()
	{
	}

	/**
	 * Parse XML for view properties
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so every element handed to this factory becomes ViewProps.
		return new ViewProps(parser);
	}
}
