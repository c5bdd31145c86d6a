/*
 * Color effect carrying only the base integer val under DrawingMlNames.redModName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class RedModulation extends ColorEffect
{
	public RedModulation() {
		super( DrawingMlNames.redModName );
	}
	
	public RedModulation( XmlPullParser pParser ) {
		super( pParser );
	}
}
