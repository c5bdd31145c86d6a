package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/** 
 * This class represents boolean values for animation targets and 
 * variables.
 */
public class BooleanValue extends ValueNode {

	/**
	 * Public constructor
	 * @param parser
	 */
	public BooleanValue(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Constructs new animation node
	 */
	public BooleanValue() {
		super(PmlElementNames.BOOL_VAL);
	}
}
