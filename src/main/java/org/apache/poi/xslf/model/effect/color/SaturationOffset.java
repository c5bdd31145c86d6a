/*
 * Color effect carrying only the base val attribute under DrawingMlNames.satOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class SaturationOffset extends ColorEffect
{
	public SaturationOffset() {
		super( DrawingMlNames.satOffName );
	}
	
	public SaturationOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
