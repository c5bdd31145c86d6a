/*
 * Target subtype for the sub-shape element held by ShapeTarget; all spid and child handling is
 * inherited from Target.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class SubShape extends Target {
	public SubShape() {
		super(PmlElementNames.SUB_SP);
	}

	public SubShape(XmlPullParser xmlpp) {
		super(xmlpp);
	}
}
