/*
 * Val-only color effect whose element name comes from DrawingMlNames.shadeName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Shade extends ColorEffect
{
	public Shade() {
		super( DrawingMlNames.shadeName );
	}
	
	public Shade( XmlPullParser pParser ) {
		super( pParser );
	}
}
