/*
 * Val-only color effect whose element name is DrawingMlNames.blueOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class BlueOffset extends ColorEffect
{
	public BlueOffset() {
		super( DrawingMlNames.blueOffName );
	}
	
	public BlueOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
