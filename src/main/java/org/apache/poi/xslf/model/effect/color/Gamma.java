/*
 * Val-only color effect, using DrawingMlNames.gammaName as its element name.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Gamma extends ColorEffect
{
	public Gamma() {
		super( DrawingMlNames.gammaName );
	}
	
	public Gamma( XmlPullParser pParser ) {
		super( pParser );
	}
}
