/*
 * Val-only color effect with DrawingMlNames.satModName as its element name, carrying the single
 * inherited integer.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class SaturationModulation extends ColorEffect
{
	public SaturationModulation() {
		super( DrawingMlNames.satModName );
	}
	
	public SaturationModulation( XmlPullParser pParser ) {
		super( pParser );
	}
}
