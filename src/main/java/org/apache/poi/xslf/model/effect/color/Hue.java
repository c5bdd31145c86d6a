/*
 * Color effect carrying the base val attribute under DrawingMlNames.hueName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Hue extends ColorEffect
{
	public Hue() {
		super( DrawingMlNames.hueName );
	}
	
	public Hue( XmlPullParser pParser ) {
		super( pParser );
	}
}
