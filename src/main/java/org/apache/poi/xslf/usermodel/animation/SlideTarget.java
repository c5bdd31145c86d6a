/*
 * Target subtype for the slide-target element; its spid handling and lack of children come from
 * Target.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class SlideTarget extends Target {
	public SlideTarget() {
		super(PmlElementNames.SLD_TGT);
	}

	public SlideTarget(XmlPullParser xmlpp) {
		super(xmlpp);
	}
}
