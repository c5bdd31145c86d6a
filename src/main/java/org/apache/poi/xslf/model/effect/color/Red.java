/*
 * Val-only color effect using DrawingMlNames.redName as its element name.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Red extends ColorEffect
{
	public Red() {
		super( DrawingMlNames.redName );
	}
	
	public Red( XmlPullParser pParser ) {
		super( pParser );
	}
}
