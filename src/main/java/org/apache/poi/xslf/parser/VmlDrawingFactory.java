/*
 * Supplies the name this factory answers to and builds a VmlDrawing from the parser for each
 * element it is asked to create, without checking the element's name.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.vml.VmlDrawing;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory for VML drawing object.
 */
public final class VmlDrawingFactory extends ElementFactory
{
	@Override
	public XPOIFullName getFullName()
	{
		// A new XPOIFullName is built on each call, unlike ThemeFactory, which returns a shared
		// DrawingMlNames constant.
		return new XPOIFullName("", "xml");
	}

	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		return new VmlDrawing(parser);
	}
}
