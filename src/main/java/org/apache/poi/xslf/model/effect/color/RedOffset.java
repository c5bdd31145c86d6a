/*
 * Val-only color effect whose element name is DrawingMlNames.redOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class RedOffset extends ColorEffect
{
	public RedOffset() {
		super( DrawingMlNames.redOffName );
	}
	
	public RedOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
