/*
 * Val-only color effect whose element name comes from DrawingMlNames.greenOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class GreenOffset extends ColorEffect
{
	public GreenOffset() {
		super( DrawingMlNames.greenOffName );
	}
	
	public GreenOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
