/*
 * Color effect carrying only the inherited integer val, named by DrawingMlNames.alphaName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Alpha extends ColorEffect
{
	public Alpha() {
		super( DrawingMlNames.alphaName );
	}
	
	public Alpha( XmlPullParser pParser ) {
		super( pParser );
	}
}
