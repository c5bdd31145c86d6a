/*
 * Builds the transform model from a pull parser. The xfrm element becomes a Transform, and the
 * off, chOff and chExt elements become Off, ChOff and ChExt. Matching uses only the parser's
 * current element name, and any other name yields null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.xfrm.ChExt;
import org.apache.poi.xslf.model.xfrm.ChOff;
import org.apache.poi.xslf.model.xfrm.Off;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory for a Transform object
 */
public final class TransformFactory extends NamedElementFactory
{
	/**
	 * Construct a Transform Parser
	 */
	public TransformFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for a transform object
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Only the reported name decides the result, so an xfrm element from any namespace
		// produces a Transform.
		if (parser.getName().equals("xfrm") ||
			parser.getName().equals("xfrm"))
		{
			return new Transform(parser);
		}
		else if (parser.getName().equals("off"))
		{
			return new Off(parser);
		}
		else if (parser.getName().equals("chExt"))
		{
			return new ChExt(parser);
		}
		else if (parser.getName().equals("chOff"))
		{
			return new ChOff(parser);
		}
		// A name such as ext matches none of the tests, so it reaches this line and returns null.
		return null;
	}
}
