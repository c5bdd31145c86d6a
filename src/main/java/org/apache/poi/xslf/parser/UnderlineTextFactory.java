/*
 * Maps the two elements uFillTx and uLnTx to UnderlineText objects built from the parser; any
 * other element name gives null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.UnderlineText;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for the underline FILL
 */
public final class UnderlineTextFactory extends NamedElementFactory
{
	/**
	 * Construct an underline Parser
	 */
	public UnderlineTextFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse Underline properties
	 */
	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Both names build the same class, so the factory itself records no difference between
		// uFillTx and uLnTx; only the parser passed in carries it.
		if (parser.getName().equals("uFillTx"))
		{
			return new UnderlineText(parser);
		}
		else if (parser.getName().equals("uLnTx"))
		{
			return new UnderlineText(parser);
		}
        
		return null;
	}
}
