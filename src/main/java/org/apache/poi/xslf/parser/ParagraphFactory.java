package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.ElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Paragraph object
 */
public final class ParagraphFactory extends ElementFactory
{
	/**
	 * Construct a Paragraph Parser
	 */
	public ParagraphFactory()
	{
	}

	/**
	 * Name of the Paragraph element
	 */
	@Override
	public XPOIFullName getFullName()
	{
		// The name is fixed, so this factory is tied to one element and takes no name in its
		// constructor.
		return DrawingMlNames.paragraphName;
	}

	/**
	 * Parse XML for Paragraph
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{

		// No name check is made, so anything handed to this factory becomes a Paragraph.
		return new Paragraph(parser);
	}
}
