package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.SchemeColorEntry;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory Parser for a Scheme Color Entry
 */
public final class SchemeColorFactory extends NamedElementFactory
{
	/**
	 * Construct a SchemeColor object
	 */
	public SchemeColorFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse out the Scheme Color Entry
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// One class serves every color slot, so the element name is captured and passed in to tell
		// them apart.
		String name = parser.getName();
		return new SchemeColorEntry(parser, name);
	}
}
