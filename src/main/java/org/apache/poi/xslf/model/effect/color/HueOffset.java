/*
 * Color effect holding the inherited val, named by DrawingMlNames.hueOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class HueOffset extends ColorEffect
{
	public HueOffset() {
		super( DrawingMlNames.hueOffName );
	}
	
	public HueOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
