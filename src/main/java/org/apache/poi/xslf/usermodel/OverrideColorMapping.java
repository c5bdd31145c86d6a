/*
 * A ColorSchemeMap under the override color mapping element name, built either from a parser or
 * empty.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class OverrideColorMapping extends ColorSchemeMap
{
	public OverrideColorMapping(XmlPullParser xpp)
	{
		super(xpp);
	}

	public OverrideColorMapping()
	{
		super(DrawingMlNames.overrideClrMappingName);
	}
}
