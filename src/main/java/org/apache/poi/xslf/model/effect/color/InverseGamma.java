/*
 * Color effect carrying only the base integer val, with DrawingMlNames.invGammaName as its name.
 */
package org.apache.poi.xslf.model.effect.color;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class InverseGamma extends ColorEffect
{
	public InverseGamma() {
		super( DrawingMlNames.invGammaName );
	}

	public InverseGamma( XmlPullParser pParser ) {
		super( pParser );
	}
}
