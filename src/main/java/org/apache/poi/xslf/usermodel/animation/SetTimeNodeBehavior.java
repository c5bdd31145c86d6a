/*
 * Holds a set behavior node, built from a fixed element name or from a pull parser, that keeps at
 * most one CommonBehavior and one To child and ignores every attribute.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class SetTimeNodeBehavior extends AnimationBehavior {
	private To to;

	public SetTimeNodeBehavior() {
		super(PmlElementNames.SET);
	}

	public SetTimeNodeBehavior(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	/**
	 * A later child of the same kind replaces the earlier one, and children of any other type are
	 * dropped.
	 */
	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof CommonBehavior)
			this.cBhvr = (CommonBehavior) child;
		else if (child instanceof To)
			this.to = (To) child;
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Null rather than an empty table, since no attribute is ever kept.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		// The common behavior is always listed before the To child, whatever order they were
		// stored in.
		if (this.cBhvr != null)
			children.add(this.cBhvr);
		if (to != null)
			children.add(to);
		return children;
	}

	public final To getTo() {
		return to;
	}
}
