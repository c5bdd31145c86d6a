/*
 * Color effect holding the base val attribute under DrawingMlNames.grayName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Gray extends ColorEffect
{
	public Gray() {
		super( DrawingMlNames.grayName );
	}
	
	public Gray( XmlPullParser pParser ) {
		super( pParser );
	}
}
