/*
 * Val-only color effect whose element name comes from DrawingMlNames.lumModName, holding just the
 * inherited integer.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class LuminanceModulation extends ColorEffect
{
	public LuminanceModulation() {
		super( DrawingMlNames.lumModName );
	}
	
	public LuminanceModulation( XmlPullParser pParser ) {
		super( pParser );
	}
}
