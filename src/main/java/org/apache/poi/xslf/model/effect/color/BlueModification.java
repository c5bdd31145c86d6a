/*
 * Val-only color effect whose element name comes from DrawingMlNames.blueModName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class BlueModification extends ColorEffect
{
	public BlueModification() {
		super( DrawingMlNames.blueModName );
	}
	
	public BlueModification( XmlPullParser pParser ) {
		super( pParser );
	}
}
