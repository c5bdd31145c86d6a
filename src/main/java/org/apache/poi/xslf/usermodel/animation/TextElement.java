/*
 * Text element node that holds at most one Range child, which ShapeTarget reads and shifts; it
 * keeps no attributes.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class TextElement extends AnimationNode {
	private Range range;

	public TextElement() {
		super(PmlElementNames.TX_EL);
	}

	public TextElement(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	/**
	 * Only calls the inherited handler; it is declared here to make the method final.
	 */
	@Override
	public final void onChildrenRead() {
		super.onChildrenRead();
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
		// Any Range subtype is accepted, and a later one replaces the earlier one.
		if (child instanceof Range)
			range = (Range) child;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (range != null)
			children.add(range);
		return children;
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Null, not an empty table, since no attribute is kept.
		return null;
	}

	public final Range getRange() {
		return range;
	}
}
