/*
 * Val-only color effect, with DrawingMlNames.hueModName as its element name.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class HueModulate extends ColorEffect
{
	public HueModulate() {
		super( DrawingMlNames.hueModName );
	}
	
	public HueModulate( XmlPullParser pParser ) {
		super( pParser );
	}
}
