package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.SlideId;
import org.apache.poi.xslf.model.SlideIdList;
import org.apache.poi.xslf.model.SlideMasterIdList;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Slide Id List object
 */
public final class SlideIdListFactory extends NamedElementFactory
{
	/**
	 * Construct a Factory for a Slide Id List
	 */
	public SlideIdListFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for a Slide Id List object.
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Slide, layout and master id entries share SlideId, and only the list wrappers get
		// separate classes.
		if (parser.getName().equals("sldId") ||
			parser.getName().equals("sldLayoutId") ||
			parser.getName().equals("sldMasterId"))
		{
			return new SlideId(parser);
		}
		else if (parser.getName().equals("sldIdLst"))
		{
			return new SlideIdList(parser);
		}
		else if (parser.getName().equals("sldMasterIdLst"))
		{
			return new SlideMasterIdList(parser);
		}
		// Any other element name yields null.
		return null;
	}
}
