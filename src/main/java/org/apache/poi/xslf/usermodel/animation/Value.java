/*
 * Holds a val element whose child is a ValueNode or ColorValue; both are written back, but only
 * the ValueNode is exposed.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Value extends AnimationNode {
	private ValueNode val;
	private ColorValue colorVal;

	public Value(final XmlPullParser parser) {
		super(parser);
	}

	public Value() {
		super(PmlElementNames.VAL);
	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {

		// A later child of the same kind replaces the earlier one, and other child kinds are
		// ignored.
		if (child instanceof ValueNode) {
			this.val = (ValueNode) child;
		} else if (child instanceof ColorValue) {
			this.colorVal = (ColorValue) child;
		}
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// No attributes are kept, so callers get null.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		final java.util.List<XPOIStubObject> childList = new ArrayList<>();

		// Written in the order value node, then color value, and absent children are skipped.
		if (this.val != null) {
			childList.add(this.val);
		}
		if (this.colorVal != null) {
			childList.add(this.colorVal);
		}

		return childList;
	}

	public final ValueNode getValueNode() {
		return this.val;
	}

}
