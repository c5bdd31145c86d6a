/*
 * A FontProperties element under the Latin font element name, built either from a parser or empty.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Latin extends FontProperties
{
	public Latin(final XmlPullParser xpp)
	{
		super(xpp);
	}

	public Latin()
	{
		super(DrawingMlNames.latinName);
	}
}
