/*
 * Color effect with the inherited val attribute, named by DrawingMlNames.lumOffName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class LuminanceOffset extends ColorEffect
{
	public LuminanceOffset() {
		super( DrawingMlNames.lumOffName );
	}
	
	public LuminanceOffset( XmlPullParser pParser ) {
		super( pParser );
	}
}
