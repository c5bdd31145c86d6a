/*
 * Color effect holding just the base integer val, using DrawingMlNames.blueName as its element
 * name.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Blue extends ColorEffect
{
	public Blue() {
		super( DrawingMlNames.blueName );
	}
	
	public Blue( XmlPullParser pParser ) {
		super( pParser );
	}
}
