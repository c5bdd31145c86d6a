package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.NotesMasterId;
import org.apache.poi.xslf.model.NotesMasterIdList;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Notes Master object
 */
public final class NotesMasterFactory extends NamedElementFactory
{
	/**
	 * Construct a Notes Master Parser
	 */
	public NotesMasterFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for Notes Master
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Each match returns, so the two tests need no else between them.
		if (parser.getName().equals("notesMasterId"))
		{
			return new NotesMasterId(parser);
		}
		if (parser.getName().equals("notesMasterIdLst"))
		{
			return new NotesMasterIdList(parser);
		}
		// Any other element name yields null.
		return null;
	}
}
