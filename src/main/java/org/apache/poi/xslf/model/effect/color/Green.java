/*
 * Val-only color effect whose element name is DrawingMlNames.greenName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Green extends ColorEffect
{
	public Green() {
		super( DrawingMlNames.greenName );
	}
	
	public Green( XmlPullParser pParser ) {
		super( pParser );
	}
}
