/*
 * Color effect carrying only the inherited integer val, with its element name from
 * DrawingMlNames.greenModName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class GreenModification extends ColorEffect
{
	public GreenModification() {
		super( DrawingMlNames.greenModName );
	}
	
	public GreenModification( XmlPullParser pParser ) {
		super( pParser );
	}
}
