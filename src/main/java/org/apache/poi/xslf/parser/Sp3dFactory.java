/*
 * Creates the objects for a shape's 3D style: the sp3d element and the bevelT, bevelB,
 * extrusionClr and contourClr elements. createObject picks the class from the parser's current
 * element name, passes the parser to its constructor, and returns null for any other name.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.BevelB;
import org.apache.poi.xslf.model.BevelT;
import org.apache.poi.xslf.model.ContourClr;
import org.apache.poi.xslf.model.ExtrusionClr;
import org.apache.poi.xslf.model.Sp3D;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for 3D Style Properties
 */
public final class Sp3dFactory extends NamedElementFactory
{
	/**
	 * Construct a 3D Style Parser
	 */
	public Sp3dFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for 3D style properties
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		 // Each of the five names maps to a distinct class, and the element's namespace is not
		 // looked at.
		 if (parser.getName().equals("sp3d"))
		{
			return new Sp3D(parser);
		}
		else if (parser.getName().equals("bevelT"))
		{
			return new BevelT(parser);
		}
		else if (parser.getName().equals("bevelB"))
		{
			return new BevelB(parser);
		}
		else if (parser.getName().equals("extrusionClr"))
		{
			return new ExtrusionClr(parser);
		}
		else if (parser.getName().equals("contourClr"))
		{
			return new ContourClr(parser);
		}
		// For example, an element named lightRig reaches this line and gets null, since among the
		// factories here only Scene3dFactory recognises that name.
		return null;
	}
}
