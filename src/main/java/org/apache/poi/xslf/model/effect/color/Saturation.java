/*
 * Color effect holding the inherited val, named by DrawingMlNames.satName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Saturation extends ColorEffect
{
	public Saturation() {
		super( DrawingMlNames.satName );
	}
	
	public Saturation( XmlPullParser pParser ) {
		super( pParser );
	}
}
