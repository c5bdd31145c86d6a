package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.OleObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for an OLE Object object
 */
public final class OleObjectFactory extends NamedElementFactory
{
	/**
	 * Construct an OLE Object Parser
	 */
	public OleObjectFactory()
	{
		// The element name is fixed here, so callers pass none.
		super(PmlElementNames.OLE_OBJ);
	}

	/**
	 * Parse XML for OLE object
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// There is no name test, so every element routed here becomes an OleObject.
		return new OleObject(parser);
	}
}
