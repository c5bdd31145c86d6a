/*
 * Color effect with the inherited val attribute, named by DrawingMlNames.compName.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Complement extends ColorEffect
{
	public Complement() {
		super( DrawingMlNames.compName );
	}
	
	public Complement( XmlPullParser pParser ) {
		super( pParser );
	}
}
