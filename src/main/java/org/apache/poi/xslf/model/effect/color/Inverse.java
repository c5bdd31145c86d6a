/*
 * Val-only color effect whose element name is DrawingMlNames.invName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Inverse extends ColorEffect
{
	public Inverse() {
		super( DrawingMlNames.invName );
	}
	
	public Inverse( XmlPullParser pParser ) {
		super( pParser );
	}
}
