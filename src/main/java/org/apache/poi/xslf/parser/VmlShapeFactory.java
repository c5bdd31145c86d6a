/*
 * Maps VML shape elements to model objects: shape, imagedata, fill and stroke each get their own
 * class built from the parser. Any other name is passed to NamedElementFactory's createObject
 * rather than answered with null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.VmlFill;
import org.apache.poi.xslf.model.VmlStroke;
import org.apache.poi.xslf.usermodel.VmlImageData;
import org.apache.poi.xslf.usermodel.VmlShape;
import org.xmlpull.v1.XmlPullParser;

public final class VmlShapeFactory extends NamedElementFactory
{
	/**
	 * Construct a VML shape Parser
	 */
	public VmlShapeFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Names are compared as the parser reports them, with no prefix handling, so a shape
		// element from any namespace gives a VmlShape.
		if (parser.getName().equals("shape"))
		{
			return new VmlShape(parser);
		}
		else if (parser.getName().equals("imagedata"))
		{
			return new VmlImageData(parser);
		}
		else if (parser.getName().equals("fill"))
		{
			return new VmlFill(parser);
		}
		else if (parser.getName().equals("stroke"))
		{
			return new VmlStroke(parser);
		}
			
		// For example, textbox matches none of the four tests, so the base class decides what, if
		// anything, to build.
		return super.createObject(parser, parent);
	}
}
