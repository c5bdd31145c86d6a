/*
 * Models the font element named by symName through FontProperties, either created new or read from
 * an XML parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * DrawingMlNames.
 *
 * CT_TextFont
 */
public class SymbolFont extends FontProperties {

	public SymbolFont() {
		super(DrawingMlNames.symName);
	}

	public SymbolFont(XmlPullParser parser) {
		super(parser);
	}
}
