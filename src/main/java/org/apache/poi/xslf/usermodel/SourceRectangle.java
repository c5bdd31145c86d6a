/*
 * Gives the srcRect element a RectangleRegion model, either created new under its element name or
 * read from an XML parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * DrawingMlNames.
 *
 * CT_RelativeRect
 *
 * srcRect (Source Rectangle)
 */

public class SourceRectangle extends RectangleRegion {

	public SourceRectangle() {
		super(DrawingMlNames.srcRectName);
	}

	public SourceRectangle(XmlPullParser parser) {
		super(parser);
	}
}
